/*
 * Refreshes the download screen: a status text naming the current file out of the total, and the
 * secondary progress bar set from bytes so far over totalSize.
 */
package com.evrivo.italian_swedish.compact;

final class DownloadProgressUpdater implements Runnable {

    final StreamingBase base;

    final float totalSize;

    DownloadProgressUpdater(StreamingBase base, float totalSize) {
        this.base = base;
        this.totalSize = totalSize;
    }

    @Override
    public final void run() {
        base.statusText.setText(base.context.getString(R.string.string_progress) + " " + base.currentFile + " " + base.context.getString(R.string.string_of)
                + " " + base.totalFiles);
        // For example, 30 downloaded plus 20 completed bytes over a total of 200 gives 0.25, which
        // is shown as 25.
        final float progress = (base.downloadedBytes + base.completedBytes) / totalSize;
        base.progressBar.setSecondaryProgress((int) (progress * 100));
    }
}
