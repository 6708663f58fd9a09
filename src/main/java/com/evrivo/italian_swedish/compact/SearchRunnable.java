package com.evrivo.italian_swedish.compact;

import android.os.Message;
import android.os.Process;

/**
 * Runs one search off the UI thread, then signals SearchHandler with message 1.
 */
final class SearchRunnable implements Runnable {

	final String query;
	final FuzzySearch search;
	final int      index;

	SearchRunnable(FuzzySearch search, String query, int index) {
		this.search = search;
		this.query = query;
		this.index = index;
	}

	@Override
	public final void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

		search.performSearch(query, index);
		search.handler3.sendMessage(Message.obtain(search.handler3,
				1));
	}
}
