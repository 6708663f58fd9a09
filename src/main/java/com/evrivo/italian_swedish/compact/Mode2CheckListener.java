/*
 * Listener that acts only when its button becomes checked: it enables the download button and
 * selects type 2 in LoadBase; unchecking does nothing.
 */
package com.evrivo.italian_swedish.compact;

import android.widget.CompoundButton;

final class Mode2CheckListener implements CompoundButton.OnCheckedChangeListener {

    final LoadBase activity;

    Mode2CheckListener(LoadBase loadBase) {
        activity = loadBase;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            activity.downloadButton.setEnabled(true);
            activity.updateSelection(2);
        }
    }
}
