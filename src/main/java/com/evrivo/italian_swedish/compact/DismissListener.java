/*
 * Dialog button handler that closes the dialog it was clicked in and does nothing else.
 */
package com.evrivo.italian_swedish.compact;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener	
{
	final DialogUtils utils;

	DismissListener(DialogUtils utils)
	{
		this.utils = utils;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}

}
