package com.evrivo.italian_swedish.compact;

import android.view.View;

final class AcceptClickListener implements View.OnClickListener {

    final IncomingMessageDialog dialog;

    AcceptClickListener(IncomingMessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Sets keyboardOn before finishing. DeclineClickListener clears it the same way.
        dialog.keyboardOn = true;
        dialog.finishWithResult();
    }
}
