package com.evrivo.italian_swedish.compact;

/**
 * Single callback taking a row holder and its position.
 */
public interface IPlaySound {

	void playSound(ViewHolderList holder, int position);

}
