package com.evrivo.italian_swedish.compact;

/**
 * Refreshes the list holder only when flag is true.
 */
final class ListRefreshRunnable implements Runnable {

	final Launcher     launcher;
	final boolean      flag;
	final ViewHolderList viewWrapper;

	ListRefreshRunnable(Launcher launcher, boolean flag,
                        ViewHolderList viewWrapper) {
		this.launcher = launcher;
		this.flag = flag;
		this.viewWrapper = viewWrapper;
	}

	@Override
	public final void run() {
		if (flag) {
			viewWrapper.refresh();
		}
	}
}
