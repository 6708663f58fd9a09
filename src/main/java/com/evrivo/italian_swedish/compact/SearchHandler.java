/*
 * Main-thread end of a search: on message 1 it sends what 14 to the search's progressHandler,
 * attaches the adapter if the list has none, and refreshes the list scrolled to its first row.
 */
package com.evrivo.italian_swedish.compact;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 arrives from SearchRunnable once performSearch has finished.
 */
final class SearchHandler extends Handler {

	final FuzzySearch search;

	SearchHandler(FuzzySearch search) {
		this.search = search;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
			case 1:
				search.progressHandler.sendMessage(search.progressHandler
						.obtainMessage(14));
				// Both list steps need FuzzySearch.instance to be non-null; when it is null only
				// the progress message is sent.
				if (search.getListAdapter() == null && FuzzySearch.instance != null) {
					search.setListAdapter(search.adapter);
				}
				if (FuzzySearch.instance != null) {
					search.adapter.notifyDataSetChanged();
					search.getListView().setSelection(0);
				}
				break;
			default:
				super.handleMessage(message);
		}
	}
}
