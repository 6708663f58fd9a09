package com.evrivo.engine;

/**
 * Stands in for the engine's word filter: whether a word of the given length matches.
 */
public interface IRegex {
	boolean wordFound(char[] word, int length);
}
