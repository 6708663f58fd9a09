/*
 * Checkbox listener that keeps LoadBase's extraSelected flag and running totalSize in step with
 * the box, then refreshes the options and reapplies the current selectedType.
 */
package com.evrivo.italian_swedish.compact;

import android.widget.CompoundButton;

final class SecondCheckListener implements CompoundButton.OnCheckedChangeListener {

    final LoadBase activity;

    SecondCheckListener(LoadBase loadBase) {
        activity = loadBase;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Ignored while loading. Otherwise it adds or subtracts extraSizeValues[0], e.g. 5 gives +5
        // or -5.
        if (!activity.loading) {
            activity.extraSelected = isChecked;
            int multi = isChecked ? 1 : -1;
            activity.totalSize += multi * activity.extraSizeValues[0];
            // Runs after totalSize changes, so both refresh calls see the new total.
            activity.updateOptions();
            activity.updateSelection(activity.selectedType);
        }
    }
}
