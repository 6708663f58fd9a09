package com.evrivo.italian_swedish.compact;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

    final LoadBase activity;

    BackClickListener(LoadBase loadBase) {
        activity = loadBase;
    }

    @Override
    public final void onClick(View view) {
        // Hides the loading view, shows the main view and resets state to 1.
        activity.loadingView.setVisibility(View.GONE);
        activity.mainView.setVisibility(View.VISIBLE);
        activity.state = 1;
    }
}
