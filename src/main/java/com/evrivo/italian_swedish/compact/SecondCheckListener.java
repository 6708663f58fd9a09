package com.evrivo.italian_swedish.compact;

import android.widget.CompoundButton;

final class SecondCheckListener implements CompoundButton.OnCheckedChangeListener {

    final LoadBase activity;

    SecondCheckListener(LoadBase loadBase) {
        activity = loadBase;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean flag) {
        // Ignored while updating. Otherwise it adds or subtracts secondSteps[0], e.g. 5 gives +5
        // or -5.
        if (!activity.updating) {
            activity.second = flag;
            int multi = flag ? 1 : -1;
            activity.progress += multi * activity.secondSteps[0];
            activity.updateView();
            activity.setMode(activity.mode);
        }
    }
}
