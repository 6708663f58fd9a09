/*
 * Background task that plays the player's audioData at the SoundData frequency through the Sound
 * player of the launcher's host activity. It holds the audioData lock for the whole playback, so
 * other code synchronizing on that array waits; failures are only printed.
 */
package com.evrivo.italian_swedish.compact;

import com.evrivo.sound.SoundData;

final class PlayRunnable implements Runnable {

    final Launcher$Player player;
    final SoundData data;

    PlayRunnable(Launcher$Player player, SoundData data) {
        this.player = player;
        this.data = data;
    }

    @Override
    public final void run() {
        synchronized (player.audioData) {
            try {
                Sound.getPlayer(player.launcher.hostActivity).play(
                        player.audioData, data.freq);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
