/*
 * Holds only a static dismiss helper, so the dialog's button listeners share one closing step.
 */
package com.evrivo.italian_swedish.compact;

import android.content.DialogInterface;

/**
 * The dialog that asks before a download over the mobile network.
 */
final class Mobile {

    /** Closes the dialog; both of its listeners end here. */
    static void closeDialog(DialogInterface dialog) {
        dialog.dismiss();
    }
}
