/*
 * Loads the sound for one dictionary position, then plays it on a new thread. The load runs under
 * the dictionary's monitor, so it is serialized against other code that locks the same dictionary.
 * The callback is posted to the UI thread whether loading succeeds or fails, and playback starts
 * only on success.
 */
package com.evrivo.italian_swedish.compact;

import com.evrivo.sound.SoundData;

import java.io.File;

public class Launcher$Player implements Runnable {
    private int position;
    private Dictionary dictionary;
    private Runnable callback;
    byte[] audioData;

    final Launcher launcher;

    public Launcher$Player(Launcher launcher, Dictionary dictionary, int position, Runnable callback) {
        this.launcher = launcher;
        this.dictionary = dictionary;
        this.position = position;
        this.callback = callback;
    }

    @Override
    public void run() {
        synchronized (dictionary) {
            final SoundData sound = dictionary.getSoundData(position);
            try {
                final File file = dictionary.getSoundFile(position);
                audioData = dictionary.readSound(position, file);
            } catch (Exception exc) {
                // A failed read returns before playback is started; the finally block still posts
                // the callback first.
                return;
            } finally {
                launcher.hostActivity.runOnUiThread(callback);
            }
            Thread player = new Thread(new PlayRunnable(this, sound));
            player.start();
        }
    }

}
