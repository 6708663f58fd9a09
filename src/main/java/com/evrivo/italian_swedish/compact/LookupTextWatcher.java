/*
 * Text watcher on the lookup field that acts only after each edit: non-blank text goes to
 * onQueryChanged, then the text, blank or not, goes to onWordChosen.
 */
package com.evrivo.italian_swedish.compact;

import android.text.Editable;
import android.text.TextWatcher;

final class LookupTextWatcher implements TextWatcher {

    final LookupCard lookupCard;

    LookupTextWatcher(LookupCard lookupCard) {
        this.lookupCard = lookupCard;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        String text = editable.toString();
        // trim() makes input of only spaces count as empty, so "  " skips the query yet still
        // reaches onWordChosen.
        if (!text.trim().equals("")) {
            lookupCard.onQueryChanged(editable.toString());
        }
        lookupCard.onWordChosen(editable.toString());
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
            int count) {
    }
}
