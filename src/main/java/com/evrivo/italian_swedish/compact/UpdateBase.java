package com.evrivo.italian_swedish.compact;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import java.io.File;

/**
 * Tells at startup whether the download screen (LoadBase) should fetch the base.
 */
final class UpdateBase {

    private final Activity activity;

    UpdateBase(Activity activity) {
        this.activity = activity;
    }

    /**
     * The base part was downloaded, but its file is in neither storage folder any more.
     */
    boolean needsUpdate() {
        String name = activity.getString(R.string.trial_file1) + ".prc";
        return ClientState.f() && !new File(activity.getFilesDir(), name).exists()
                && !new File("/sdcard/" + activity.getString(R.string.streaming_folder_name), name).exists();
    }

    /**
     * A network is there to download over.
     */
    boolean canUpdate() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivity.getActiveNetworkInfo() != null;
    }
}
