/*
 * Reads the sound at one index from a dictionary on a worker thread and keeps its bytes in
 * soundBytes, then hands the callback to the owner's UI thread and posts a LookupPlayRunnable for
 * playback through the owner's handler.
 */
package com.evrivo.italian_swedish.compact;

import com.evrivo.sound.SoundData;

import java.io.File;

public class LookupCard$Player implements Runnable {
    private int index;

    private Dictionary dictionary;

    byte[] soundBytes;

    private Runnable callback;

    final LookupCard     owner;

    public LookupCard$Player(LookupCard owner, Dictionary dict, int index, Runnable callback) {
        this.owner = owner;
        this.dictionary = dict;
        this.index = index;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Players that share one dictionary lock on it, so their sound reads run one at a time.
        synchronized (dictionary) {
            SoundData sound = dictionary.getSoundData(index);

            try {
                File soundFile = dictionary.getSoundFile(index);
                soundBytes = dictionary.readSound(index, soundFile);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            } finally {
                // The callback always runs on the UI thread, even after an exception.
                // LookupPlayRunnable is posted only when loading succeeded.
                owner.runOnUiThread(callback);
            }

            owner.handler.post(new LookupPlayRunnable(this, sound));
        }
    }
}
