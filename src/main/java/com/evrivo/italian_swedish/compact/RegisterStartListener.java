/*
 * Dialog button handler that starts the registration window and then closes the dialog.
 */
package com.evrivo.italian_swedish.compact;

import android.content.DialogInterface;

final class RegisterStartListener implements DialogInterface.OnClickListener
{
	final DialogUtils utils;

	RegisterStartListener(DialogUtils utils){this.utils = utils;}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		WindowRegister.start();
		dialog.dismiss();
	}
}
