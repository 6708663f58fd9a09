package com.evrivo.italian_swedish.compact;

import android.content.DialogInterface;

final class ModeDialogListener implements DialogInterface.OnClickListener {

    final LoadBase activity;

    ModeDialogListener(LoadBase loadBase) {
        activity = loadBase;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Removes dialog 4 and returns to state 1 before showing the start panel.
        activity.removeDialog(4);
        activity.screenState = 1;
        activity.showStartPanel();
    }
}
