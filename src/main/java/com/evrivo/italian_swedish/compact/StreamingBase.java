package com.evrivo.italian_swedish.compact;

import android.app.Activity;
import android.os.Message;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * Fetches the dictionary files from the download server (string download_url) into the folder of
 * a storage option: 1 the folder on the memory card, 2 the app's own files folder. Progress goes to
 * the status text and bar of LoadBase, the end to LoadBase.handler.
 */
final class StreamingBase {

    final Activity context;

    final TextView statusText;

    final ProgressBar progressBar;

    // set to stop the download; DownloadRetryTask then reports 0
    volatile boolean cancelled;

    // number of the file being fetched and of all files to fetch
    int currentFile;

    int totalFiles;

    // bytes fetched in this run and bytes already present before it
    long downloadedBytes;

    long completedBytes;

    // file being written
    private File tempFile;

    StreamingBase(Activity context, TextView statusText, ProgressBar progressBar, Button button) {
        this.context = context;
        this.statusText = statusText;
        this.progressBar = progressBar;
        button.setOnClickListener(new StreamingClickListener(this));
    }

    /**
     * Folder of storage option 1 (memory card) or 2 (internal).
     */
    File folder(int option) {
        return option == 1 ? new File("/sdcard/" + context.getString(R.string.streaming_folder_name))
                : context.getFilesDir();
    }

    /**
     * Free and total bytes of storage option 1 (memory card) or 2 (internal).
     */
    static long[] storageSpace(int option) {
        File dir = option == 1 ? new File("/sdcard") : LoadBase.current.getFilesDir();
        return new long[] { dir.getUsableSpace(), dir.getTotalSpace() };
    }

    /**
     * Sizes of a part: [0] all its named files, [1] and [2] those already in the folder of storage
     * option 1 and 2.
     */
    long[] partSizes(String[] files, int[] sizes) {
        long[] result = new long[3];
        for (int n = 0; n < files.length; n++) {
            if (files[n].length() > 0) {
                result[0] += sizes[n];
                for (int option = 1; option < 3; option++) {
                    if (new File(folder(option), files[n] + ".prc").exists()) {
                        result[option] += sizes[n];
                    }
                }
            }
        }
        return result;
    }

    /**
     * Starts fetching, into the folder of storage option mode, the files not listed in skip.
     * present is the byte count already there; total counts all files.
     */
    void startDownload(int mode, long total, long present, String[] files, String[] labels, ArrayList skip) {
        completedBytes = present;
        String[] urls = new String[files.length];
        for (int j = 0; j < files.length; j++) {
            urls[j] = context.getString(R.string.download_url) + files[j] + ".prc";
            if (!skip.contains(j) && files[j].length() > 0
                    && !new File(folder(mode), files[j] + ".prc").exists()) {
                totalFiles++;
            }
        }
        new Thread(new DownloadRetryTask(this, 0, skip, urls, files, total, mode)).start();
    }

    /**
     * Abandons the download: the running file stops and DownloadRetryTask reports 0.
     */
    void cancel() {
        cancelled = true;
    }

    /**
     * The button of the progress panel stops the download.
     */
    void onButtonClicked() {
        cancel();
    }

    /**
     * Fetches url into name as a temporary file of the folder, then renames it to fileName.prc.
     * Files with empty names and files already there are skipped.
     */
    void downloadFile(String url, String name, long size, int mode, String fileName) throws IOException {
        File target = new File(folder(mode), fileName + ".prc");
        if (fileName.length() == 0 || target.exists()) {
            return;
        }
        currentFile++;
        tempFile = new File(folder(mode) + name);
        InputStream in = new URL(url).openStream();
        OutputStream out = new FileOutputStream(tempFile);
        try {
            byte[] buffer = new byte[65536];
            for (int n; !cancelled && (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                downloadedBytes += n;
                context.runOnUiThread(new DownloadProgressUpdater(this, size));
            }
        } finally {
            in.close();
            out.close();
        }
        if (!cancelled && !tempFile.renameTo(target)) {
            throw new IOException("Cannot write " + target);
        }
    }

    /**
     * Sends the end of the download to LoadBase.handler: 0 cancelled, 1 done, 2 failed with the
     * error text under "Error".
     */
    static void sendResult(int what, String error) {
        Message message = Message.obtain(LoadBase.handler, what);
        message.getData().putString("Error", error);
        message.sendToTarget();
    }

    /**
     * Removes the file left half written by a failed download.
     */
    static void removeTempFile(StreamingBase base) {
        if (base.tempFile != null) {
            base.tempFile.delete();
        }
    }
}
