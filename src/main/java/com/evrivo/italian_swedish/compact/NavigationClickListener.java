package com.evrivo.italian_swedish.compact;

import android.view.View;

final class NavigationClickListener implements View.OnClickListener {

    final LoadBase activity;

    NavigationClickListener(LoadBase loadBase) {
        activity = loadBase;
    }

    @Override
    public final void onClick(View view) {
        // Steps back one screen: 2 to 1, 3 to 2, 4 to results. Other states do nothing.
        switch (activity.state) {
            case 2:
                // refresh runs before the state is set to 1.
                activity.refresh();
                activity.state = 1;
                break;
            case 3:
                LoadBase.clearPanels(activity);
                activity.titleView.setText(activity.title);
                activity.state = 2;
                break;
            case 4:
                LoadBase.clearPanels(activity);
                activity.showResults();
                break;
        }
    }
}
