/*
 * Holds the word and translation views of one history row, plus the HistoryAdp it belongs to.
 */
package com.evrivo.italian_swedish.compact;

import android.widget.TextView;

final class HistoryViewHolder {

	TextView      wordView;
	TextView      translationView;
	final HistoryAdp adapter;

	HistoryViewHolder(HistoryAdp adapter) {
		this.adapter = adapter;
	}
}
