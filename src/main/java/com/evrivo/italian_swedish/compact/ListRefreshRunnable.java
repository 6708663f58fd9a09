/*
 * Deferred refresh of one ViewHolderList; the constructor fixes the flag and the holder, so the
 * choice is made when the task is built, not when it runs.
 */
package com.evrivo.italian_swedish.compact;

/**
 * Refreshes the list holder only when showProgress is true.
 */
final class ListRefreshRunnable implements Runnable {

	final Launcher     launcher;
	final boolean      showProgress;
	/**
	 * Must be non-null whenever showProgress is true, since run calls refresh on it.
	 */
	final ViewHolderList viewWrapper;

	ListRefreshRunnable(Launcher launcher, boolean showProgress,
                        ViewHolderList viewWrapper) {
		this.launcher = launcher;
		this.showProgress = showProgress;
		this.viewWrapper = viewWrapper;
	}

	@Override
	public final void run() {
		if (showProgress) {
			viewWrapper.refresh();
		}
	}
}
