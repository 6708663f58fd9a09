package com.evrivo.italian_swedish.compact;

import android.view.View;

final class BrowseClickListener implements View.OnClickListener {

    final LoadBase activity;

    BrowseClickListener(LoadBase loadBase) {
        activity = loadBase;
    }

    @Override
    public final void onClick(View view) {
        // Delegates to LoadBase.onModeChosen for the activity it was built with.
        LoadBase.onModeChosen(activity);
    }
}
