/*
 * Adp subclass that takes its sound player, dictionary and search field from one LookupCard, which
 * serves as the IPlaySound itself. Each getter reads the card's field on every call, so later
 * changes to the card's dictionary or searchField are seen.
 */
package com.evrivo.italian_swedish.compact;

import android.content.Context;
import android.widget.EditText;

final class LookupAdapter extends Adp {

    final LookupCard lookupCard;

    LookupAdapter(LookupCard lookupCard, Context context) {
        super(context);
        this.lookupCard = lookupCard;
    }

    @Override
    protected final IPlaySound getSoundPlayer() {
        return lookupCard;
    }

    @Override
    protected final Dictionary getDictionary() {
        return lookupCard.dictionary;
    }

    @Override
    protected final EditText getEditText() {
        return lookupCard.searchField;
    }
}
