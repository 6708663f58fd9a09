/*
 * A button listener for a LoadBase dialog that ignores the dialog and button index it is given and
 * acts on the activity instead.
 */
package com.evrivo.italian_swedish.compact;

import android.content.DialogInterface;

final class NetworkNegativeListener implements DialogInterface.OnClickListener {

    final LoadBase activity;

    NetworkNegativeListener(LoadBase loadBase) {
        activity = loadBase;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Removes dialog 0 so it is rebuilt when next shown.
        activity.removeDialog(0);
    }
}
