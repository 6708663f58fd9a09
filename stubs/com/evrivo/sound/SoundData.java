package com.evrivo.sound;

/**
 * Stands in for the sound core's sound of a word: 16-bit mono PCM samples (little-endian) at freq
 * samples per second.
 */
public class SoundData {
	public int freq;
	public byte[] data;
}
