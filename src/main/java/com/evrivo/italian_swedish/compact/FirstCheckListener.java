package com.evrivo.italian_swedish.compact;

import android.widget.CompoundButton;

final class FirstCheckListener implements CompoundButton.OnCheckedChangeListener {

    final LoadBase activity;

    FirstCheckListener(LoadBase loadBase) {
        activity = loadBase;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean flag) {
        // Ignored while updating. Otherwise it adds or subtracts firstSteps[0], e.g. 5 gives +5 or
        // -5.
        if (!activity.updating) {
            activity.first = flag;
            int multi = flag ? 1 : -1;
            activity.progress += multi * activity.firstSteps[0];
            activity.updateView();
            activity.setMode(activity.mode);
        }
    }
}
