package com.evrivo.italian_swedish.compact;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

public class Sound$Player
{

    private AudioManager audioManager;
    private AudioTrack track;
    private int volume;

    /**
     * Each call releases the track before and creates a new one sized exactly to the sample array,
     * at the given sample rate in Hz; calls from several threads take turns. A null array plays
     * nothing.
     */
    public final synchronized void play(byte samples[], int sampleRate)
    {
        if(samples == null)
            return;
        int bufferSize = samples.length;
        if(track != null)
            track.release();
        track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STATIC);
        track.setStereoVolume(1.0F, 1.0F);
        track.write(samples, 0, samples.length);
        track.play();
    }


    Sound$Player(Context context)
    {
        audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        // The stream volume is read once, at construction.
        volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }
}
