/*
 * History change callback that tells the HistoryActivity's adapter its data changed, so the bound
 * list redraws.
 */
package com.evrivo.italian_swedish.compact;

final class HistoryListener implements History$ChangeListener {

	final HistoryActivity activity;

	HistoryListener(HistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onChanged() {
		activity.adapter.notifyDataSetChanged();
	}
}
