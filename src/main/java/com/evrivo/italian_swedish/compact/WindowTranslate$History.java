/*
 * Keeps two parallel stacks: the articles shown, newest last, and the scroll positions saved on
 * leaving one. back drops the top article and peeks at the new top, while lastPosition pops a
 * position, so callers pair the two calls after checking canGoBack.
 */
package com.evrivo.italian_swedish.compact;

import java.util.ArrayList;

/**
 * The articles shown on the translation screen, with the scroll position each was left at when a
 * link was followed.
 */
final class WindowTranslate$History {

	private final ArrayList<WordItem> words = new ArrayList<WordItem>();
	private final ArrayList<Integer> positions = new ArrayList<Integer>();

	/** An article shown again after going back is in the list already. */
	final void addWord(WordItem word) {
		// Example: showing A, then B, then B again leaves [A, B].
		if (words.isEmpty() || !words.get(words.size() - 1).equals(word))
			words.add(word);
	}

	final void addPosition(int position) {
		positions.add(Integer.valueOf(position));
	}

	final boolean canGoBack() {
		return words.size() > 1 && !positions.isEmpty();
	}

	/** Drops the article shown and gives the one before it. */
	final WordItem back() {
		words.remove(words.size() - 1);
		return words.get(words.size() - 1);
	}

	/** The scroll position of the article gone back to. */
	final int lastPosition() {
		return positions.remove(positions.size() - 1).intValue();
	}
}
