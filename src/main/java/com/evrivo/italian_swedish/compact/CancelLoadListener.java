/*
 * Dialog button handler that calls LoadBase.beginDownload for its activity and then removes
 * managed dialog 0, so a later showDialog(0) creates it afresh.
 */
package com.evrivo.italian_swedish.compact;

import android.content.DialogInterface;

final class CancelLoadListener implements DialogInterface.OnClickListener {

    final LoadBase activity;

    CancelLoadListener(LoadBase loadBase) {
        activity = loadBase;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Starts the download before removing dialog 0.
        LoadBase.beginDownload(activity);
        activity.removeDialog(0);
    }
}
