/*
 * Moves focus to codeFields[1] once the watched field holds exactly five characters; a paste that
 * jumps past five leaves focus where it is.
 */
package com.evrivo.italian_swedish.compact;

import android.text.Editable;
import android.text.TextWatcher;

final class RegisterFirstFieldWatcher implements TextWatcher {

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
        if (editable.length() == 5) {
            WindowRegister.codeFields[1].requestFocus();
        }
    }

}
