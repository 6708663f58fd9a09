/*
 * Click handler on an IncomingMessageDialog that sets keyboardOn to false and then calls
 * finishWithResult, which therefore sees the flag already cleared.
 */
package com.evrivo.italian_swedish.compact;

import android.view.View;

final class DeclineClickListener implements View.OnClickListener {

    final IncomingMessageDialog dialog;

    DeclineClickListener(IncomingMessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Mirror of AcceptClickListener: clears keyboardOn, then finishes.
        dialog.keyboardOn = false;
        dialog.finishWithResult();
    }
}
