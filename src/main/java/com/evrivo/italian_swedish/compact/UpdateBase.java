/*
 * Answers two startup questions for the download screen: must the base still be fetched, and is
 * there a network to fetch it over. needsUpdate looks for one file name in the app's assets first.
 * Only when that asset is missing does it ask ClientState and then look in two folders. canUpdate
 * asks the connectivity service. Both use the activity given at construction.
 */
package com.evrivo.italian_swedish.compact;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import java.io.File;
import java.io.IOException;

/**
 * Tells at startup whether the download screen (LoadBase) should fetch the base.
 */
final class UpdateBase {

    private final Activity activity;

    UpdateBase(Activity activity) {
        this.activity = activity;
    }

    /**
     * The base part must be fetched: it is not downloaded, copied by hand into a folder that
     * StartThread opens (the memory card folder or the app's files), or shipped with the app.
     */
    boolean needsUpdate() {
        String base = activity.getString(R.string.trial_file1) + ".prc";
        try {
            // Opening the asset only tests that it exists, so the stream is closed at once; a base
            // shipped with the app never needs fetching.
            activity.getAssets().open(base).close();
            return false;
        } catch (IOException e) {
            return !ClientState.isBaseLoaded() && !new File("/sdcard/" + activity.getString(R.string.streaming_folder_name), base).exists()
                    && !new File(activity.getFilesDir(), base).exists();
        }
    }

    /**
     * A network is there to download over.
     */
    boolean canUpdate() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivity.getActiveNetworkInfo() != null;
    }
}
