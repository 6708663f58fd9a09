/*
 * Adapts Adp to the Start screen: Start plays the sounds and supplies the dictionary, and the edit
 * text is fetched from the input window on every call.
 */
package com.evrivo.italian_swedish.compact;

import android.content.Context;
import android.widget.EditText;

final class StartInputHelper extends Adp {

    final Start start;

    StartInputHelper(Start start, Context context) {
        super(context);
        this.start = start;
    }

    @Override
    protected final IPlaySound getSoundPlayer() {
        return start;
    }

    @Override
    protected final Dictionary getDictionary() {
        return start.getDictionary();
    }

    @Override
    protected final EditText getEditText() {
        return ResourseApp.getWindowInput().getEditText();
    }

}
