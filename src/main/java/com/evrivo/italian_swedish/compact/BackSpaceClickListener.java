/*
 * Turns a click on the backspace button into one delete key press sent to its edit text, then
 * moves focus back to the button.
 */
package com.evrivo.italian_swedish.compact;

import android.view.KeyEvent;
import android.view.View;

final class BackSpaceClickListener implements View.OnClickListener {

    final ButtonBackSpace button;

    BackSpaceClickListener(ButtonBackSpace button) {
        this.button = button;
    }

    @Override
    public final void onClick(View v) {
        button.focusEditText();
        // Only a down event is built and sent; no matching up event follows it.
        final KeyEvent evt = new KeyEvent(KeyEvent.ACTION_DOWN,
                KeyEvent.KEYCODE_DEL);
        button.editText.dispatchKeyEvent(evt);
        button.button.requestFocus();
    }

}
