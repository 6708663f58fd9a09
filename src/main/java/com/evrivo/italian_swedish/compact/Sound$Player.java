package com.evrivo.italian_swedish.compact;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioTrack;

public class Sound$Player
{

    private AudioManager audioManager;
    private AudioTrack track;
    private int volume;

    /**
     * Each call releases the track before and creates a new one sized exactly to the sample array,
     * and i is the sample rate in Hz; calls from several threads take turns. A null array plays
     * nothing.
     */
    public final synchronized void play(byte samples[], int i)
    {
        if(samples == null)
            return;
        int bufferSize = samples.length;
        if(track != null)
            track.release();
        track = new AudioTrack(3, i, 2, 2, bufferSize, 0);
        track.setStereoVolume(1.0F, 1.0F);
        track.write(samples, 0, samples.length);
        track.play();
    }


    Sound$Player(Context context)
    {
        audioManager = (AudioManager)context.getSystemService("audio");
        // The stream volume is read once, at construction.
        volume = audioManager.getStreamVolume(3);
    }
}
