/*
 * Hands a long press on the backspace button to clearAfterCursor, whose boolean result tells the
 * platform whether the press was consumed.
 */
package com.evrivo.italian_swedish.compact;

import android.view.View;

final class BackSpaceLongClickListener implements View.OnLongClickListener {

    final ButtonBackSpace button;

    BackSpaceLongClickListener(ButtonBackSpace button) {
        this.button = button;
    }

    @Override
    public final boolean onLongClick(View v) {
        return button.clearAfterCursor();
    }

}
