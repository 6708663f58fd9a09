/*
 * Plays the sound for a list row on click by passing the row holder and dictionary id to
 * playSound; any exception is printed and swallowed, so the click never throws.
 */
package com.evrivo.italian_swedish.compact;

import android.view.View;

final class PlaySoundClickListener implements View.OnClickListener {

    final ViewHolderList list;

    final IPlaySound sound;

    final int dictId;

    PlaySoundClickListener(ViewHolderList list, IPlaySound sound, int dictId) {
        this.list = list;
        this.sound = sound;
        this.dictId = dictId;
    }

    @Override
    public final void onClick(View v) {
        try {
            sound.playSound(list, dictId);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }
}
