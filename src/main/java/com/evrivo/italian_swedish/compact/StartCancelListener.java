/*
 * Removes dialog 2 from Start on cancel, so the next showDialog(2) creates it again.
 */
package com.evrivo.italian_swedish.compact;

import android.content.DialogInterface;

final class StartCancelListener implements DialogInterface.OnCancelListener {

    final Start start;

    StartCancelListener(Start start) {
        this.start = start;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        start.removeDialog(2);
    }

}
