package com.evrivo.engine;

/**
 * Stands in for the listener the engine renders an article to: translate is called with block 0
 * when the article begins, 1 for each segment (its text styled as tree says) and 2 when it ends;
 * word is the index of the word rendered.
 */
public interface sldTranslatorListener {

	boolean translate(sldInfo info, sldTree tree, char[] text, int block, int word);

	/** The registration stored for a dictionary; none unless a listener keeps one. */
	default boolean getRegistrationData(int dictId, int[] data) {
		return false;
	}

	default void saveRegistrationData(int dictId, int[] data) {
	}
}
