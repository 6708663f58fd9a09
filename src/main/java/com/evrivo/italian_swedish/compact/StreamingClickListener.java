/*
 * Forwards every click on its view to StreamingBase.onButtonClicked, whichever view it was.
 */
package com.evrivo.italian_swedish.compact;

import android.view.View;

final class StreamingClickListener implements View.OnClickListener {

    final StreamingBase base;

    StreamingClickListener(StreamingBase base) {
        this.base = base;
    }

    @Override
    public final void onClick(View view) {
        base.onButtonClicked();
    }
}
