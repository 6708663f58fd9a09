/*
 * Dialog button handler that removes managed dialog 3 from the LoadBase activity, so the next
 * showDialog(3) builds it anew.
 */
package com.evrivo.italian_swedish.compact;

import android.content.DialogInterface;

final class ErrorDialogListener implements DialogInterface.OnClickListener {

    final LoadBase activity;

    ErrorDialogListener(LoadBase loadBase) {
        activity = loadBase;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        activity.removeDialog(3);
    }
}
