/*
 * When the dialog is cancelled, interrupts the fuzzy search's worker thread if one has been set.
 */
package com.evrivo.italian_swedish.compact;

import android.content.DialogInterface;

final class SearchCancelListener implements DialogInterface.OnCancelListener
{
	final FuzzySearch search;

	SearchCancelListener(FuzzySearch search){ this.search = search; }
	
	@Override
	public final void onCancel(DialogInterface dialog) 
	{ 
		if (search.searchThread != null)
			search.searchThread.interrupt();
	}

}
