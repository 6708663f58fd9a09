/*
 * Keeps TranslateActivity.enabled in step with the state calls: onDisabled clears it and onEnabled
 * sets it.
 */
package com.evrivo.italian_swedish.compact;

final class TranslateStateController implements TranslateStateListener{

    final TranslateActivity translate;

    TranslateStateController(TranslateActivity translate) {
        this.translate = translate;
    }

    @Override
    public final void onDisabled() {
        translate.enabled = false;
    }

    @Override
    public final void onEnabled() {
        translate.enabled = true;
    }
}
