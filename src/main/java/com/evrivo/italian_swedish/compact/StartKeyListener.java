/*
 * Lets typing on the Start screen begin a search. A printing key's character is filtered by the
 * dictionary, put into the input field and searched, and the field then gets focus. Back only
 * toggles start.backPressed, and returning false lets every key continue.
 */
package com.evrivo.italian_swedish.compact;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

final class StartKeyListener implements View.OnKeyListener {

    final Start start;

    StartKeyListener(Start start) {
        this.start = start;
    }

    @Override
    public final boolean onKey(View source, int keyCode, KeyEvent keyEvent) {
        if (keyEvent.isPrintingKey()) {
            // typedText holds the character only for the filterInput call and is cleared right
            // after.
            ClientState.setTypedText(String.valueOf((char)keyEvent.getUnicodeChar()));
            final EditText editTextBox = ResourseApp.getWindowInput().getEditText();
            final Dictionary dict = start.getDictionary();
            editTextBox.setText(dict.filterInput(ClientState.getTypedText()));
            ClientState.setTypedText(null);
            start.searchCurrent();
            editTextBox.requestFocus();
        } else if (keyCode == KeyEvent.KEYCODE_BACK){
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                start.backPressed = true;
            }
            else if(KeyEvent.ACTION_UP == keyEvent.getAction() && start.backPressed){
                start.backPressed = false;
            }
        }
        return false;
    }

}
