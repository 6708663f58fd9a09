package com.evrivo.italian_swedish.compact;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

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
     * The base part must be fetched: it is not downloaded and the app ships none.
     */
    boolean needsUpdate() {
        try {
            activity.getAssets().open(activity.getString(R.string.trial_file1) + ".prc").close();
            return false;
        } catch (IOException e) {
            return !ClientState.f();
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
