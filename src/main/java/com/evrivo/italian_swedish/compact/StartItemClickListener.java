/*
 * When an item in dialog 2 is picked, removes the dialog and searches for the entry at that
 * position in start.speechResults.
 */
package com.evrivo.italian_swedish.compact;

import android.content.DialogInterface;

final class StartItemClickListener implements DialogInterface.OnClickListener {

    final Start start;

    StartItemClickListener(Start start) {
        this.start = start;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int position) {
        start.removeDialog(2);
        final String selectedWord = (String) start.speechResults.get(position);
        Start.searchText(start, selectedWord);
    }

}
