/*
 * Consumes every long click by returning true, so the platform runs no further long-press
 * handling.
 */
package com.evrivo.italian_swedish.compact;

import android.view.View;

final class TranslateLongClickListener implements View.OnLongClickListener {

    final WindowTranslate translate;

    TranslateLongClickListener(WindowTranslate translate) {
        this.translate = translate;
    }

    @Override
    public final boolean onLongClick(View v) {
        return true;
    }

}
