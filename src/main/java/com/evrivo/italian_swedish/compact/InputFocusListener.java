/*
 * Calls the input window's onFocusLost whenever the watched view loses focus; gaining focus does
 * nothing.
 */
package com.evrivo.italian_swedish.compact;

import android.view.View;

final class InputFocusListener implements View.OnFocusChangeListener {

    final WindowInput input;

    InputFocusListener(WindowInput input) {
        this.input = input;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if(!hasFocus) {
            input.onFocusLost();
        }
    }

}
