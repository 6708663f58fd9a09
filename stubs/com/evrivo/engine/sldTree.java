package com.evrivo.engine;

/**
 * Stands in for the engine's style of a segment. Language: 0 text, 1 translation, 2
 * transcription, 3 no text (sound, picture, table, info mark, anchor). Font size 1 larger, 2
 * smaller; level 1 subscript, 2 superscript. The link is "kind:target", kind being dict (a word of
 * the reverse dictionary), link (a word of this one, word#anchor), anchor (a place in the article),
 * sound, image, table or info; or a web or mail address.
 */
public class sldTree {
	int language;
	int color;
	int fontSize;
	int level;
	boolean bold;
	boolean italic;
	boolean underline;
	String link;

	public int getLanguage() { return language; }
	public int getColor() { return color; }
	public int getFontSize() { return fontSize; }
	public int getLevel() { return level; }
	public boolean isBold() { return bold; }
	public boolean isItalic() { return italic; }
	public boolean isUnderline() { return underline; }
	public String getLink() { return link; }
}
