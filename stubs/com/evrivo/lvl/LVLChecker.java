package com.evrivo.lvl;

import android.content.Context;

/**
 * Stands in for the licence check library (LVLChecker) that EvrivoService and WindowRegister ask.
 * This stand-in refuses every licence.
 */
public class LVLChecker {

    public LVLChecker(Context context) {
    }

    /** Always false: no licence is granted here. */
    public boolean isLicensed() {
        return false;
    }
}
