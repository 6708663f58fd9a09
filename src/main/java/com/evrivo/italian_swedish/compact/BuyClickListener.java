/*
 * Dialog button handler that opens the purchase page, building its address from the context held
 * by the shared DialogUtils.
 */
package com.evrivo.italian_swedish.compact;

import android.content.DialogInterface;

final class BuyClickListener implements DialogInterface.OnClickListener
{
	final DialogUtils utils;
	
	BuyClickListener(DialogUtils utils) {this.utils = utils;}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		WindowBuy.open(utils.context, WindowBuy.buyUri(utils.context));
	}
	
}
