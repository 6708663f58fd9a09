/*
 * Dialog button handler that submits registration through the shared DialogUtils before closing
 * the dialog.
 */
package com.evrivo.italian_swedish.compact;

import android.content.DialogInterface;

final class RegisterSubmitListener implements DialogInterface.OnClickListener
{
	final DialogUtils utils;

	RegisterSubmitListener(DialogUtils utils){this.utils = utils;}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
        WindowRegister.submit(utils);
        dialog.dismiss();
	}
}
