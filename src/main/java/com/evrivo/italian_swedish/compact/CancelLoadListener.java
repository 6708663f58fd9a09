package com.evrivo.italian_swedish.compact;

import android.content.DialogInterface;

final class CancelLoadListener implements DialogInterface.OnClickListener {

    final LoadBase activity;

    CancelLoadListener(LoadBase loadBase) {
        activity = loadBase;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Cancels the running load before removing dialog 0.
        LoadBase.cancelLoad(activity);
        activity.removeDialog(0);
    }
}
