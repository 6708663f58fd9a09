/*
 * Reacts after each edit of the input text: it searches for the text unless input is locked,
 * reports the edit in mode 0 while the field has focus, and unlocks input once the text is empty.
 */
package com.evrivo.italian_swedish.compact;

import android.text.Editable;
import android.text.TextWatcher;

final class InputTextWatcher implements TextWatcher {

    final WindowInput input;

    InputTextWatcher(WindowInput input) {
        this.input = input;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // do nothing
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // do nothing
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (!ClientState.isInputLocked()) {
            input.activity.searchWord(editable.toString());
        }
        if ((ClientState.getMode() == 0) && input.editText.hasFocus()) {
            input.activity.onWordEdited(editable.toString());
        }
        // Only clearing the field releases the lock here; the search above already saw the locked
        // state and was skipped.
        if (editable.toString().equals("") && ClientState.isInputLocked()) {
            ClientState.setInputLocked(false);
        }
    }

}
