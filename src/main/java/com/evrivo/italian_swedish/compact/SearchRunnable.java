/*
 * Worker that runs FuzzySearch.performSearch for one query and button ID at background priority,
 * then posts what 1 to searchHandler so results are shown on that handler's thread.
 */
package com.evrivo.italian_swedish.compact;

import android.os.Message;
import android.os.Process;

final class SearchRunnable implements Runnable {

	final String query;
	final FuzzySearch search;
	final int      buttonId;

	SearchRunnable(FuzzySearch search, String query, int buttonId) {
		this.search = search;
		this.query = query;
		this.buttonId = buttonId;
	}

	@Override
	public final void run() {
		// Lowers only this thread's priority, so the search yields to the UI thread.
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

		search.performSearch(query, buttonId);
		search.searchHandler.sendMessage(Message.obtain(search.searchHandler,
				1));
	}
}
