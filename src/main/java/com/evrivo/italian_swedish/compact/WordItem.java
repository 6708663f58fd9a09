/*
 * Carries a dictionary word together with what the screens need to show and reopen it: ids,
 * display text, article, sound, list position, translation, anchor and lookup key. Identity rests
 * only on the dictionary id, word id, word text and info flag, so items that differ in gloss,
 * translation or anchor still count as equal; the translation screen's history uses this to skip a
 * repeated article. The copy constructor carries over translation, anchor and key but leaves
 * stored false, so a copy of a stored item may take a translation.
 */
package com.evrivo.italian_swedish.compact;

import java.io.Serializable;

/**
 * A word of a dictionary as the lists, the history and the translation screen hold it. A word id
 * of -1 means the word is not in the dictionary; such an item may carry a translation put
 * together from its words (a phrase). An info item names an info page of the dictionary instead.
 */
public class WordItem implements Serializable {

	private final int dictId;
	/**
	 * Not final, unlike the other ids: an item made with -1 can be given its id later through
	 * setWordId.
	 */
	private int wordId;
	private String word;
	/** Shown after a tab in the word list. */
	private final String gloss;
	private final int articleId;
	private final int soundIndex;
	/** The word an entry refers to, null for an entry of its own. */
	private final String link;
	private final int listPosition;
	private final boolean info;
	private String translation;
	private String anchor;
	/** The word looked up when the item was found by its word, null when it was picked by id. */
	String key;
	/** Set on the copies History keeps. */
	private boolean stored;

	public WordItem(int dictId, int wordId, String word, String gloss, int articleId, int soundIndex, String link,
			int listPosition, boolean info) {
		this.dictId = dictId;
		this.wordId = wordId;
		this.word = word;
		this.gloss = gloss;
		this.articleId = articleId;
		this.soundIndex = soundIndex;
		this.link = link;
		this.listPosition = listPosition;
		this.info = info;
	}

	public WordItem(WordItem item) {
		this(item.dictId, item.wordId, item.word, item.gloss, item.articleId, item.soundIndex, item.link, item.listPosition, item.info);
		translation = item.translation;
		anchor = item.anchor;
		key = item.key;
	}

	public final int getDictionaryId() { return dictId; }
	public final int getWordId() { return wordId; }
	public final void setWordId(int wordId) { this.wordId = wordId; }
	public final String getWord() { return word; }
	/** The word as the history shows it. */
	public final void setDisplayWord(String word) { this.word = word; }
	/**
	 * Example: word "gatto" with gloss "cat" gives "gatto\tcat", and an empty gloss gives the word
	 * alone. A null gloss throws here.
	 */
	public final String getText() { return gloss.length() == 0 ? word : word + "\t" + gloss; }
	public final int getArticleId() { return articleId; }
	public final int getSoundIndex() { return soundIndex; }
	public final String getLink() { return link; }
	public final int getListPosition() { return listPosition; }
	public final String getWordKey() { return key; }
	public final String getTranslation() { return translation; }
	public final void setTranslation(String translation) { this.translation = translation; }
	public final String getAnchor() { return anchor; }
	public final void setAnchor(String anchor) { this.anchor = anchor; }
	public final boolean isInfo() { return info; }
	public final boolean isPhrase() { return wordId == -1 && translation != null; }
	/** Neither a word of the dictionary nor a phrase. */
	public final boolean isInvalid() { return wordId == -1 && translation == null; }
	/** A stored item stays as it is: a translation goes on a copy. */
	public final boolean needsCopy() { return stored; }

	/** Makes this the copy History keeps: without its translation. */
	public final void resetForHistory() {
		translation = null;
		stored = true;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof WordItem && ((WordItem) o).dictId == dictId && ((WordItem) o).wordId == wordId
				&& ((WordItem) o).word.equals(word) && ((WordItem) o).info == info;
	}

	@Override
	public int hashCode() {
		// Uses the same fields as equals except the info flag, so items that are equal always
		// share a hash.
		return word.hashCode() + 31 * wordId + dictId;
	}
}
