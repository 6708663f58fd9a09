/*
 * Listener that acts only when its button becomes checked: it enables the download button and
 * selects type 1 in LoadBase; unchecking does nothing.
 */
package com.evrivo.italian_swedish.compact;

import android.widget.CompoundButton;

final class Mode1CheckListener implements CompoundButton.OnCheckedChangeListener {

    final LoadBase activity;

    Mode1CheckListener(LoadBase loadBase) {
        activity = loadBase;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            activity.downloadButton.setEnabled(true);
            activity.updateSelection(1);
        }
    }
}
