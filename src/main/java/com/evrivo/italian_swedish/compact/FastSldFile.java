/*
 * Reads typed resources out of a .prc file through a RandomAccessFile. open records the file
 * length and the resource count that follows a 76-byte header, and getResource scans the entry
 * table after the count for a matching type and id. A resource runs from its entry's offset to the
 * next entry's offset, or to the end of the file for the last entry. getResource throws code 515
 * before open, and 516 when nothing matches or a read fails.
 */
package com.evrivo.italian_swedish.compact;

import com.evrivo.engine.HexUtils;
import com.evrivo.engine.sldExceptionResource;
import com.evrivo.engine.sldPRC;
import com.evrivo.engine.sldResource;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FastSldFile implements sldPRC {
	
	private RandomAccessFile file;

	private String path;

	private boolean opened = false;
	
	private int fileLength;

	private int resourceCount;

	private long dataStart;
	
	private void seekToDataStart() throws IOException {
		file.seek(dataStart);
	}
	
	private boolean skipBytes(long bytes) throws IOException {
		file.seek(file.getFilePointer() + bytes);
		return true;
	}

	/**
	 * Closes the file; resources are read again only after the next open.
	 */
	@Override
	public void close() {
		opened = false;
		try {
			if (file != null)
				file.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void getResource(sldResource res, String resType, int resID)
			throws sldExceptionResource { 
		if (!opened) throw new sldExceptionResource(515);
		// Packs the first four chars into one int, high byte first, so "abcd" becomes 0x61626364;
		// a type string shorter than four chars throws.
		int type = ((resType.charAt(0) & 0xFF) << 24)
				+ ((resType.charAt(1) & 0xFF) << 16)
				+ ((resType.charAt(2) & 0xFF) << 8)
				+ (resType.charAt(3) & 0xFF);

		try {
			seekToDataStart();
			// Moves past the header and the count field to the first table entry.
			skipBytes(76 + 2);
			for (int i = 0; i < resourceCount; i++) {
				int entryType = HexUtils.readIntPrc(file); 
				int id = HexUtils.readShortPrc(file); 
				int offset = HexUtils.readIntPrc(file); 
				if ((entryType == type)
						&& (id == resID)) {
					int resLen;
					if (i < (resourceCount - 1)) {
						// the next entry's offset marks the end of this resource
						HexUtils.readIntPrc(file); 
						HexUtils.readShortPrc(file); 
						resLen = HexUtils.readIntPrc(file) - offset;
					} else { 
						resLen = fileLength - offset;
					}
					seekToDataStart();
					skipBytes(offset);
					if (res != null) {
						res.size = resLen;
						// The buffer is reused when it is large enough, so it can be longer than
						// the data; readers must go by res.size.
						if (res.data == null || res.size > res.data.length)
							res.data = new byte[res.size];
						byte buff[] = res.data;
						file.readFully(buff, 0, resLen);
					}
					return;
				}
			}
		} 
		catch (IOException e) {
			e.printStackTrace();
		}
		throw new sldExceptionResource(516);
	}

	@Override
	public void open(String dir, String name) throws sldExceptionResource { 
		if (!dir.endsWith("/")) {
			dir = dir + "/";
		}

		path = dir + name + ".prc";
		File dictFile = new File(path);
		// Closes any file from an earlier open; opened turns true again only after the header has
		// been read.
		close();
		try {
			file = new RandomAccessFile(dictFile, "r");
			fileLength = (int) file.length();
			// A freshly opened file points at 0, so every offset counts from the start of the
			// file.
			dataStart = file.getFilePointer();
			skipBytes(76);
			resourceCount = HexUtils.readShortPrc(file);
		} catch (IOException e) {
			e.printStackTrace();
			throw new sldExceptionResource(516);
		} catch (SecurityException e) {
			e.printStackTrace();
			throw new sldExceptionResource(516);
		}
		opened = true;
	}

}
