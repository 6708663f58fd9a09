/*
 * Dialog button handler bound to one Start activity and one dialog ID; any click dismisses that
 * dialog, which stays managed for reuse.
 */
package com.evrivo.italian_swedish.compact;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

    final Start start;

    /**
     * Fixed per instance, so each dialog needs its own listener.
     */
    final int dialogID;

    DismissDialogListener(Start start, int dialogID) {
        this.start = start;
        this.dialogID = dialogID;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        start.dismissDialog(dialogID);
    }
}
