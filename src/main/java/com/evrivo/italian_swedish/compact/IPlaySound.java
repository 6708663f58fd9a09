package com.evrivo.italian_swedish.compact;

/**
 * Single callback taking a row holder and the id of its dictionary.
 */
public interface IPlaySound {

	void playSound(ViewHolderList holder, int dictId);

}
