/*
 * Click handler that steps LoadBase back by screenState: 2 returns to the start panel and state 1,
 * 3 refreshes the storage panel, shows fullMessage and goes to state 2, and 4 refreshes the panel
 * and shows the storage status. Any other state is ignored.
 */
package com.evrivo.italian_swedish.compact;

import android.view.View;

final class NavigationClickListener implements View.OnClickListener {

    final LoadBase activity;

    NavigationClickListener(LoadBase loadBase) {
        activity = loadBase;
    }

    @Override
    public final void onClick(View view) {
        switch (activity.screenState) {
            case 2:
                // showStartPanel runs before the state is set to 1.
                activity.showStartPanel();
                activity.screenState = 1;
                break;
            case 3:
                LoadBase.refreshStoragePanel(activity);
                activity.storageText.setText(activity.fullMessage);
                activity.screenState = 2;
                break;
            case 4:
                LoadBase.refreshStoragePanel(activity);
                activity.showStorageStatus();
                break;
        }
    }
}
