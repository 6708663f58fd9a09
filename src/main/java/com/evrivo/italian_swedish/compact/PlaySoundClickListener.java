package com.evrivo.italian_swedish.compact;

import android.view.View;

final class PlaySoundClickListener implements View.OnClickListener {

    final ViewHolderList list;

    final IPlaySound sound;

    final int position;

    PlaySoundClickListener(ViewHolderList list, IPlaySound soundActivity, int position) {
        this.list = list;
        this.sound = soundActivity;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        try {
            sound.playSound(list, position);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }
}
