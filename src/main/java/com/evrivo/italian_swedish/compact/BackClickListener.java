package com.evrivo.italian_swedish.compact;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

    final LoadBase activity;

    BackClickListener(LoadBase loadBase) {
        activity = loadBase;
    }

    @Override
    public final void onClick(View view) {
        // Hides the options panel, shows the start panel and resets state to 1.
        activity.optionsPanel.setVisibility(View.GONE);
        activity.startPanel.setVisibility(View.VISIBLE);
        activity.screenState = 1;
    }
}
