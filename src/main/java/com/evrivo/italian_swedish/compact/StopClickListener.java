package com.evrivo.italian_swedish.compact;

import android.view.View;

final class StopClickListener implements View.OnClickListener {

    final LoadBase activity;

    StopClickListener(LoadBase loadBase) {
        activity = loadBase;
    }

    @Override
    public final void onClick(View view) {
        // Delegates the download request to LoadBase.requestDownload for this activity.
        LoadBase.requestDownload(activity);
    }
}
