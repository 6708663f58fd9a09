package com.evrivo.engine;

/**
 * Stands in for the engine's description of a base. Texts: 0 title, 2 name, 3 short name,
 * 7 language name, 9 copyright, 10 web address.
 */
public interface IDictionaryInfo {
	int getDictID();

	/** The source language as a packed four-letter code, -1 when none is stored. */
	int getLanguageCode();

	int getNumberOfWords();

	String getText(int language, int field);

	String getName();
}
