/*
 * A printing key on the translation view, unless keyInputDisabled is set, stores its character as
 * typed text in ClientState and finishes the activity; returning false lets the key continue.
 */
package com.evrivo.italian_swedish.compact;

import android.view.KeyEvent;
import android.view.View;

final class TranslateKeyListener implements View.OnKeyListener {

    final WindowTranslate translate;

    TranslateKeyListener(WindowTranslate translate) {
        this.translate = translate;
    }

    @Override
    public final boolean onKey(View source, int keyCode, KeyEvent keyEvent) {
        if (keyEvent.isPrintingKey() && !translate.keyInputDisabled) {
            ClientState.setTypedText(String.valueOf((char)keyEvent.getUnicodeChar()));
            translate.activity.finish();
        }
        return false;
    }

}
