/*
 * Two callbacks that report the translation view becoming disabled or enabled.
 */
package com.evrivo.italian_swedish.compact;

interface TranslateStateListener {
    void onDisabled();
    void onEnabled();
}
