/*
 * Dialog button handler that removes managed dialogs 2 and then 0 from the LoadBase activity, so a
 * later showDialog builds each of them anew.
 */
package com.evrivo.italian_swedish.compact;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {

    final LoadBase activity;

    CancelDialogListener(LoadBase loadBase) {
        activity = loadBase;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        activity.removeDialog(2);
        activity.removeDialog(0);
    }
}
