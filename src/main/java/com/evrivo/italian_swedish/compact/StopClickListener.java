package com.evrivo.italian_swedish.compact;

import android.view.View;

final class StopClickListener implements View.OnClickListener {

    final LoadBase activity;

    StopClickListener(LoadBase loadBase) {
        activity = loadBase;
    }

    @Override
    public final void onClick(View view) {
        // Delegates stopping to LoadBase.stop for this activity.
        LoadBase.stop(activity);
    }
}
