package com.evrivo.engine;

import java.util.Properties;

/**
 * Stands in for the engine's header of a base: "key=value" lines with id, from and to (four-letter
 * language codes), version, skin, words and the numbered texts.
 */
public class sldInfo implements IDictionaryInfo {
	private final Properties header;

	public sldInfo(Properties header) {
		this.header = header;
	}

	private int number(String key, int none) {
		return Integer.parseInt(header.getProperty(key, String.valueOf(none)));
	}

	private int language(String key) {
		String code = header.getProperty(key);
		return code == null ? -1 : (code.charAt(0) << 24) + (code.charAt(1) << 16) + (code.charAt(2) << 8) + code.charAt(3);
	}

	public int getDictID() { return number("id", 0); }
	public int getLanguageCode() { return language("from"); }
	public int getLanguageTo() { return language("to"); }
	public int getNumberOfWords() { return number("words", 0); }
	public int getSkin() { return number("skin", 0); }
	public String getVersion() { return header.getProperty("version"); }

	/** The base keeps its texts in one language, whatever language is asked for. */
	public String getText(int language, int field) {
		return header.getProperty(String.valueOf(field), "");
	}

	public String getName() { return getText(0, 2); }
}
