/*
 * Handles keys on the word input field. Back finishes the input activity, while Enter, D-pad
 * centre or Search looks up the typed word and opens it when the match is unique. It always
 * returns false, so the field still gets every key.
 */
package com.evrivo.italian_swedish.compact;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

final class InputKeyListener implements View.OnKeyListener {

    final WindowInput input;

    InputKeyListener(WindowInput input) {
        this.input = input;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        switch(keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                if(event.getAction() == KeyEvent.ACTION_DOWN){
                    // finish runs on the down event and again on its matching up; an up with no
                    // recorded down is ignored.
                    input.backPressed = true;
                }
                else if(KeyEvent.ACTION_UP == event.getAction()){
                    if(!input.backPressed){
                        break;
                    }
                    input.backPressed = false;
                }
                input.activity.finish();
                break;
            }
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_SEARCH: {
                // the word opens once, on key down
                if(event.getAction() != KeyEvent.ACTION_DOWN){
                    break;
                }
                final Dictionary dictionary = input.activity.getDictionary();
                final String enteredWord = ((TextView) v).getText().toString();
                final WordItem item = dictionary.getWordItem(enteredWord, -1, true);
                // The word opens only when it resolves to an id or a link and getMatchCount
                // reports at most one match; otherwise nothing opens.
                if((item.getWordId() != -1 || item.getLink() != null) && dictionary.getMatchCount(item) <= 1) {
                    Utils.openWord(input.activity, item);
                }
                break;
            }
            default:
                break;
        }
        return false;
    }

}
