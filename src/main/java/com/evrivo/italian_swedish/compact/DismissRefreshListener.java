/*
 * Dialog button handler that closes the dialog first and then asks the shared DialogUtils to
 * refresh.
 */
package com.evrivo.italian_swedish.compact;

import android.content.DialogInterface;

final class DismissRefreshListener implements DialogInterface.OnClickListener
{
	final DialogUtils utils;
	
	DismissRefreshListener(DialogUtils utils)
	{
		this.utils = utils;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{		
		dialog.dismiss();
		utils.refresh();	
	}
}
