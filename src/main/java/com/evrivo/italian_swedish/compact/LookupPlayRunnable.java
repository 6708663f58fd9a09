package com.evrivo.italian_swedish.compact;

import com.evrivo.sound.SoundData;

final class LookupPlayRunnable implements Runnable {

    final LookupCard$Player  player;
    final SoundData data;

    LookupPlayRunnable(LookupCard$Player player, SoundData data) {
        this.player = player;
        this.data = data;
    }

    @Override
    public final void run() {
        // Playback holds the player's soundBytes lock, so others synchronizing on it wait. Errors
        // are only printed.
        synchronized (player.soundBytes) {
            try {
                Sound.getPlayer(player.owner).play(player.soundBytes, data.freq);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
