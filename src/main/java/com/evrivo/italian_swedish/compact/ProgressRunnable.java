/*
 * When built with visible set, hides the LookupCard progress bar and then refreshes the given list
 * holder; built with visible false, it does nothing.
 */
package com.evrivo.italian_swedish.compact;

final class ProgressRunnable implements Runnable {

	final boolean      visible;
	final LookupCard   lookupCard;
	/**
	 * Needed only when visible is true.
	 */
	final ViewHolderList viewWrapper;

	ProgressRunnable(LookupCard lookupCard, boolean visible,
                     ViewHolderList viewWrapper) {
		this.lookupCard = lookupCard;
		this.visible = visible;
		this.viewWrapper = viewWrapper;
	}

	@Override
	public final void run() {
		if (visible) {
			lookupCard.setProgressBarVisibility(false);
			viewWrapper.refresh();
		}
	}

}
