/*
 * Checkbox listener that keeps LoadBase's wholeSelected flag and running totalSize in step with
 * the box, then refreshes the options and reapplies the current selectedType.
 */
package com.evrivo.italian_swedish.compact;

import android.widget.CompoundButton;

final class FirstCheckListener implements CompoundButton.OnCheckedChangeListener {

    final LoadBase activity;

    FirstCheckListener(LoadBase loadBase) {
        activity = loadBase;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Ignored while loading. Otherwise it adds or subtracts wholeSizeValues[0], e.g. 5 gives +5 or
        // -5.
        if (!activity.loading) {
            activity.wholeSelected = isChecked;
            int multi = isChecked ? 1 : -1;
            activity.totalSize += multi * activity.wholeSizeValues[0];
            // Runs after totalSize changes, so both refresh calls see the new total.
            activity.updateOptions();
            activity.updateSelection(activity.selectedType);
        }
    }
}
