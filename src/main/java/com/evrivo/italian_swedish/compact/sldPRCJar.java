/*
 * Loads each resource from its own asset file, named from the dictionary folder, the resource type
 * and the resource id. open() only records the folder prefix and ignores dir, and close() has
 * nothing to release. With a null resource, getResource() only checks that the asset opens.
 */
package com.evrivo.italian_swedish.compact;

import com.evrivo.engine.sldExceptionResource;
import com.evrivo.engine.sldPRC;
import com.evrivo.engine.sldResource;

import java.io.IOException;
import java.io.InputStream;

public class sldPRCJar implements sldPRC
{
	@Override
	public void close()
	{
	}

	@Override
	public void getResource(sldResource resource, String rType, int resId)
		throws sldExceptionResource
	{
		if (!this.opened) {
			throw new sldExceptionResource(515);
		}
		// Example: dictionary "dict", type "ABCD" and id 300 give "dict/ABCD012C.BIN"; only the
		// low 16 bits of the id are used.
		String theResFileName = this.assetPrefix + rType;

		// append the resource id as four uppercase hexadecimal digits
		for (int n = 16; ; ) {
			n -= 4;

			int offs = resId >> n & 0xF;

			theResFileName = theResFileName + (char)(offs < 10 ? 48 + offs : 65 + (offs - 10));
			if (n == 0)
			{
				break;
			}
		}

		theResFileName = theResFileName + ".BIN";
		InputStream in = null;
		try {
			in = Start.getInstance().getAssets().open(theResFileName);
		} catch (IOException e) {
			throw new sldExceptionResource(514);
		}

		if (in != null)
		{
			if (resource == null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				return;
			}
			try
			{
				// The whole asset is taken as available() bytes and read with a single read call,
				// and fewer bytes than that raise the exception. The existing buffer is kept when
				// it is large enough.
				if ((resource.data == null) || (in.available() > resource.data.length)) {
					resource.data = new byte[in.available()];
				}
				resource.size = in.available();
				int i = in.read(resource.data, 0, resource.size);
				if (i != resource.size) {
					throw new sldExceptionResource(514);
				}
			}
			catch (IOException e)
			{
				throw new sldExceptionResource(514);
			}
			finally
			{
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		else
		{
			if (resource != null) {
				resource.size = 0;
			}
			throw new sldExceptionResource(516);
		}
	}

	@Override
	public void open(String dir, String dictName)
	{
		this.assetPrefix = (dictName + "/");
		this.opened = true;
	}

	private String assetPrefix;
	private boolean opened = false;

}
