/*
 * Handles the dialog button that sends the current word to a flash-card app. It removes dialog 3,
 * then either starts an insert intent carrying the word and URIs for its sound, word and
 * explanation, or shows dialog 4 when flash cards are not installed.
 */
package com.evrivo.italian_swedish.compact;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class FlashCardInsertListener implements DialogInterface.OnClickListener {

    final Start start;

    FlashCardInsertListener(Start start) {
        this.start = start;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        start.removeDialog(3);
        if (start.flashCardsInstalled) {
            final Intent intent = new Intent("com.paragon.all_flash.action.INSERT");
            final WordItem w = ClientState.getCurrentWord();
            // A sound index of -1 means no sound, so the flag is false; a sound URI is still built
            // and sent.
            final boolean needSound = w.getSoundIndex() != -1;
            final Uri soundUri = Start
                    .buildUri(w.getDictionaryId(), w.getSoundIndex(), w.getWord());
            final Uri wordUri = Start.buildWordUri(w);
            final Uri explanationUri = Start.buildUri(w.getDictionaryId(),
                    w.getArticleId(), w.getWord());

            intent.putExtra("card", new String[] {w.getWord(),
                    soundUri.toString(), wordUri.toString(),
                    explanationUri.toString()});
            intent.putExtra("sound", needSound);
            start.startActivity(intent);
        } else {
            start.showDialog(4);
        }
    }

}
