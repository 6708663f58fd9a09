/*
 * Downloads up to six files on a worker thread, retrying the whole batch and reporting through
 * StreamingBase.sendResult. Each try skips indices already in completed and issues no more files
 * once base.cancelled is set. Results are 0 when cancelled, 1 on success, and 2 with the last
 * exception's message after the third failure, when the temp file is also removed.
 */
package com.evrivo.italian_swedish.compact;

import android.util.Log;

import java.util.ArrayList;

final class DownloadRetryTask implements Runnable {

    final StreamingBase base;

    final long offset;

    final ArrayList completed;

    final String[] urls;

    final String[] fileNames;

    final long size;

    final int mode;

    DownloadRetryTask(StreamingBase base, long offset, ArrayList completed, String[] urls, String[] fileNames, long size, int mode) {
        this.base = base;
        this.offset = offset;
        this.completed = completed;
        this.urls = urls;
        this.fileNames = fileNames;
        this.size = size;
        this.mode = mode;
    }

    @Override
    public final void run() {
        // The byte counter is set to offset once, before the first attempt, and is not reset
        // between retries.
        base.downloadedBytes = offset;
        Exception e;
        // up to three attempts, three seconds apart
        for (int i = 1; ; i++) {
            e = null;
            try {
                // Indices run from 0 to 5, so urls and fileNames need at least six entries.
                for (int j = 0; j < 6; j++) {
                    // contains boxes j to an Integer, so completed must hold Integer indices to
                    // match.
                    if (!base.cancelled && !completed.contains(j)) {
                        base.downloadFile(
                                urls[j],
                                "/" + fileNames[j] + ".tmp", size,
                                mode, fileNames[j]);
                    }
                }
            } catch (Exception ex) {
                e = ex;
                Log.e(getClass().getName(), "Unable to initialize the download for fileUrl=" + urls, ex);
            }
            // Cancellation is checked before the error, so a cancelled run reports 0 even if the
            // attempt failed.
            if (base.cancelled) {
                StreamingBase.sendResult(0, "");
                return;
            } else if (e == null) {
                StreamingBase.sendResult(1, "NO_ERROR");
                return;
            } else if (i >= 3) {
                break;
            }
            try {
                Thread.sleep(3000L);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
        StreamingBase.removeTempFile(base);
        StreamingBase.sendResult(2, e == null ? null : e.getMessage());
    }

}
