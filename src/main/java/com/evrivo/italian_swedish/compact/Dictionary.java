/*
 * Wraps one engine word list for one translation direction and answers the app's lookups: word
 * ids, list items, searches, morphology and sound. The full list stays in base, while engine can
 * be swapped for a filtered view, so every id-based method works on the current view. The reverse
 * and forms dictionaries are built lazily in synchronized getters and then cached. Entries are
 * string arrays read by index: 0 the word, 1 the article id, 2 the sound id, 3 the gloss, and 4 a
 * link that is empty for plain entries.
 */
package com.evrivo.italian_swedish.compact;

import android.os.Environment;
import android.text.TextUtils;

import com.evrivo.engine.IBrandDictionary;
import com.evrivo.engine.IDictionaryInfo;
import com.evrivo.engine.sldBundle;
import com.evrivo.engine.sldDecoder;
import com.evrivo.engine.sldExceptionInternal;
import com.evrivo.engine.sldExceptionResource;
import com.evrivo.morphology.WordForm;
import com.evrivo.sound.SoundData;
import com.evrivo.wrappers.morphology.IMorphologyCore;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.regex.Pattern;

/**
 * One direction of a dictionary: its word list, articles and sounds through the engine, the
 * morphology of its words and the dictionary of the other direction. Word ids are positions in the
 * word list; sound ids are those of the sound base.
 */
public class Dictionary implements IDictionaryLookup {

	public final int dictId;
	/** The word list in use: the whole base, or a part of it (search results, a filter state). */
	public sldDecoder engine;
	/** The sound base of this direction; null without sound. */
	public final Sound$SoundBase sound;
	/** The base of the reverse direction, for the about page. */
	public sldBundle secondBase;
	private final sldDecoder base;
	private final IMorphologyCore morpho;
	private Dictionary reverse;
	private Dictionary forms;

	public Dictionary(sldDecoder engine, Sound$SoundBase sound, IMorphologyCore morpho) {
		// base keeps the unfiltered list, so setFilterState can always start over from it.
		this.engine = base = engine;
		this.sound = sound;
		this.morpho = morpho;
		dictId = engine.getInfo().getDictID();
	}

	public final IDictionaryInfo getInfo() {
		return engine.getInfo();
	}

	public final Direction getDirection() {
		return new Direction(engine.getInfo().getLanguageCode(), engine.getInfo().getLanguageTo());
	}

	/** The language typed into the search field. */
	public final int getInputLanguage() {
		return engine.getInfo().getLanguageCode();
	}

	public final String getVersion() {
		return engine.getInfo().getVersion();
	}

	public final boolean hasSkin() {
		return engine.getId() != 0;
	}

	public final IBrandDictionary getSkin() {
		return engine;
	}

	public final boolean hasReverseDictionary() {
		return getReverseDictionary() != null;
	}

	/** The dictionary of the other direction, with the other sound base; null without one. */
	public final synchronized Dictionary getReverseDictionary() {
		// Built from base's pair, not from the current view, with the peer sound base and no
		// morphology. The back link makes the reverse dictionary's own getReverseDictionary return
		// this one instead of building a third.
		if (reverse == null && base.getPair() != null) {
			reverse = new Dictionary(base.getPair(), sound == null ? null : sound.getPeer(), null);
			reverse.reverse = this;
		}
		return reverse;
	}

	/** The id of a word in the dictionary of the other direction. */
	public final int getReverseWordId(String word) throws sldExceptionInternal, sldExceptionResource {
		// hasReverseDictionary builds reverse when needed, so the field is set before it is read.
		// -1 means there is no reverse direction or no such word in it.
		return hasReverseDictionary() ? reverse.findWord(word) : -1;
	}

	/** 0 lists every entry; 1 leaves out the entries that only refer to another one. */
	public final void setFilterState(int state) {
		// Walks the full base, not the current view, so calling it twice with 1 gives the same
		// list. ids is sized for all words and trimmed to count. Example: with 5 words, of which 1
		// and 3 have links, state 1 keeps 0, 2 and 4, so word 2 of the view is base word 4.
		int[] ids = new int[base.getWordCount()];
		int count = 0;
		for (int i = 0; i < ids.length; i++)
			if (state != 1 || base.getEntry(i)[4].length() == 0)
				ids[count++] = i;
		// Any state other than 1 restores the whole base.
		engine = state == 1 ? base.filter(Arrays.copyOf(ids, count)) : base;
	}

	public final int getWordCount() {
		return engine.getWordCount();
	}

	public final String getWord(int id) throws sldExceptionInternal, sldExceptionResource {
		// Ids are positions in the current view, so an id that was valid before setFilterState can
		// throw afterwards.
		if (id < 0 || id >= getWordCount())
			throw new sldExceptionInternal("no word " + id);
		return engine.getEntry(id)[0];
	}

	public final int getWordIndex(String word) {
		// lowerBound gives the first position not before word. Only that row is compared, without
		// regard to case, so "Casa" finds "casa"; a position past the end or a different word
		// there gives -1.
		int i = engine.lowerBound(word);
		return i < getWordCount() && engine.getEntry(i)[0].equalsIgnoreCase(word) ? i : -1;
	}

	public final int findWord(String word) throws sldExceptionInternal, sldExceptionResource {
		return getWordIndex(word);
	}

	public final boolean hasWord(String word) {
		return getWordIndex(word) != -1;
	}

	/**
	 * The item of word id, or else of word: when word is no headword and baseForm is set, the item
	 * of its base form; otherwise an item with id -1 at the list position where word would stand.
	 * An item found by its word keeps that word as its key.
	 */
	public final WordItem getWordItem(String word, int id, boolean baseForm) {
		// key stays null when an id is given, which getArticleIds reads as a pick by id.
		String key = null;
		if (id < 0 && word != null) {
			key = word;
			id = getWordIndex(word);
			// The morphology is consulted only when the word itself is missing, and only its first
			// base form is tried; if that is no headword either, id stays -1.
			WordForm[] forms = baseForm && id == -1 && morpho != null ? morpho.getBaseForms(word) : null;
			if (forms != null && forms.length > 0)
				id = getWordIndex(forms[0].word);
		}
		WordItem item;
		if (id == -1) {
			// An unfound word points to where it would stand, clamped to the last row: a
			// lowerBound of 120 in a list of 120 words becomes 119, and an empty list gives -1.
			item = new WordItem(dictId, -1, word, "", -1, -1, null, Math.min(engine.lowerBound(word), getWordCount() - 1), false);
		} else {
			String[] entry = engine.getEntry(id);
			// The sound id is parsed only when a sound base exists and is available; otherwise it
			// is -1.
			int soundId = sound != null && sound.isAvailable() ? Integer.parseInt(entry[2]) : -1;
			item = new WordItem(dictId, id, entry[0], entry[3], Integer.parseInt(entry[1]), soundId,
					entry[4].length() == 0 ? null : entry[4], id, false);
		}
		// Set after both branches, so even an unfound word keeps the text it was searched by.
		item.key = key;
		return item;
	}

	/** The item of word in this dictionary or, when this one has none, in the reverse one. */
	public final WordItem searchWord(String word, int id) {
		WordItem item = getWordItem(word, id, true);
		// The reverse direction is tried only when nothing was found here, neither an id nor a
		// link, and its item is returned only if it found one of them.
		if (item.getWordId() == -1 && item.getLink() == null && hasReverseDictionary()) {
			WordItem reverse = getReverseDictionary().getWordItem(word, id, true);
			if (reverse.getWordId() != -1 || reverse.getLink() != null)
				return reverse;
		}
		return item;
	}

	/** The id of an item picked by id; else the ids of the headwords written as its word (homonyms have several). */
	public final ArrayList<Integer> getArticleIds(WordItem item) {
		ArrayList<Integer> ids = new ArrayList<Integer>();
		// Without a key, only the picked id is returned. With one, every consecutive equal
		// headword from the lower bound is collected; for example, three homonyms at 40 to 42 give
		// [40, 41, 42].
		if (item.getWordKey() == null)
			ids.add(item.getWordId());
		else for (int i = engine.lowerBound(item.getWord()); i < getWordCount() && engine.getEntry(i)[0].equalsIgnoreCase(item.getWord()); i++)
			ids.add(i);
		return ids;
	}

	public final int getMatchCount(WordItem item) {
		return getArticleIds(item).size();
	}

	/** Typed text without the characters no word has (words have letters, digits, spaces, hyphens and apostrophes). */
	public final String filterInput(String text) {
		// Example: "l'acqua!" becomes "l'acqua"; text made only of other characters becomes empty.
		return text.replaceAll("[^\\p{L}\\p{N} '-]", "");
	}

	/** The word and its gloss as the lists show them. */
	public final String getDisplayText(String word) {
		return getWordItem(word, -1, false).getText();
	}

	/** An item without a word id gets the id of its word here. */
	public final void selectWord(WordItem item) {
		// Info items keep -1.
		if (item.getWordId() == -1 && !item.isInfo())
			item.setWordId(getWordIndex(item.getWord()));
	}

	public final boolean hasMorphology() {
		return getMorphology() != null;
	}

	/** The inflected forms of the words, as a dictionary whose words open their base forms; null without morphology. */
	public final synchronized Dictionary getMorphology() {
		try {
			// Built from part 1 of the base only when a morphology core exists. A resource failure
			// is printed and leaves forms null, so the next call tries again.
			if (forms == null && morpho != null)
				forms = new Dictionary(base.getPart(1), null, null);
		} catch (sldExceptionResource e) {
			e.printStackTrace();
		}
		return forms;
	}

	public final MorphoState findMorpho(String word) throws sldExceptionInternal, sldExceptionResource {
		MorphoState state = new MorphoState();
		state.forms = morpho == null ? null : morpho.getBaseForms(word);
		state.exactMatch = hasWord(word);
		// Clamped as in getWordItem, so an empty list gives -1.
		state.position = Math.min(engine.lowerBound(word), getWordCount() - 1);
		return state;
	}

	/** The row of a base form found by findMorpho, at list position position. */
	public final WordItem getMorphoItem(int position, MorphoState state) {
		// state.forms must hold at least one form. Only the first is used, with its form names
		// joined as the row's second text.
		WordForm form = state.forms[0];
		WordItem item = getWordItem(form.word, -1, false);
		return new WordItem(dictId, item.getWordId(), form.word, TextUtils.join(", ", form.formNames), item.getArticleId(),
				item.getSoundIndex(), null, position, false);
	}

	/**
	 * The words that match a pattern (* any letters, ? one letter, | between alternatives) or, for
	 * plain text, the words at most two letters from it, nearest first; at most max of them (0: all).
	 */
	public final Dictionary getSimilarWords(String query, int max) throws sldExceptionInternal, sldExceptionResource {
		// Both the query and each word are lower-cased, so matching ignores case.
		String key = query.toLowerCase();
		Pattern pattern = null;
		if (key.matches(".*[*?|].*"))
			pattern = Pattern.compile(Pattern.quote(key).replace("*", "\\E.*\\Q").replace("?", "\\E.\\Q").replace("|", "\\E|\\Q"));
		ArrayList<int[]> found = new ArrayList<int[]>();
		for (int i = 0; i < getWordCount(); i++) {
			String word = getWord(i).toLowerCase();
			// A pattern hit counts as distance 0 and a miss as 3, so the cut at 2 below keeps
			// exactly the hits.
			int distance = pattern == null ? distance(word, key) : pattern.matcher(word).matches() ? 0 : 3;
			if (distance <= 2)
				found.add(new int[] {distance, i});
		}
		// Collections.sort is stable, so words with equal distance keep their list order.
		Collections.sort(found, new Comparator<int[]>() {
			public int compare(int[] a, int[] b) {
				return a[0] - b[0];
			}
		});
		// A max of 0 or less keeps every hit.
		int[] ids = new int[max > 0 ? Math.min(max, found.size()) : found.size()];
		for (int i = 0; i < ids.length; i++)
			ids[i] = found.get(i)[1];
		// Every word of the current view is scanned on each call. The result is a new Dictionary
		// over a filtered view of engine that shares sound and morphology, and its word ids are
		// positions in the result.
		return new Dictionary(engine.filter(ids), sound, morpho);
	}

	/** Levenshtein distance. */
	private static int distance(String a, String b) {
		// Keeps one row of the edit table: row[j] is the distance between the first i letters of a
		// and the first j letters of b. Example: "casa" and "cara" give 1, one substitution.
		int[] row = new int[b.length() + 1];
		for (int j = 0; j <= b.length(); j++)
			row[j] = j;
		for (int i = 1; i <= a.length(); i++) {
			// diagonal keeps the previous row's value at j-1 before that cell is overwritten.
			int diagonal = row[0];
			row[0] = i;
			for (int j = 1; j <= b.length(); j++) {
				int up = row[j];
				row[j] = Math.min(Math.min(row[j] + 1, row[j - 1] + 1), diagonal + (a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1));
				diagonal = up;
			}
		}
		return row[b.length()];
	}

	/**
	 * 1 when some word begins with word in this dictionary (direction 0) or in the reverse one
	 * (direction 1), else 0; LookupCard turns to the reverse one when only that one has it.
	 */
	public final int prefixMatches(String word, int direction) {
		Dictionary dictionary = direction == 0 ? this : getReverseDictionary();
		try {
			// The word is used as a prefix pattern, so a word containing *, ? or | also acts as a
			// pattern. Each check scans the whole list, and min caps the count at 1.
			return dictionary == null ? 0 : Math.min(1, dictionary.getSimilarWords(word + "*", 0).getWordCount());
		} catch (sldExceptionInternal | sldExceptionResource e) {
			return 0;
		}
	}

	/** Renders the article of word id through the translation listeners. */
	public final void translate(int id) throws sldExceptionInternal, sldExceptionResource {
		engine.translate(id);
	}

	/** A translation of text put together from the glosses of its words or their base forms; null when no word is found. */
	public final String translate(String text) throws sldExceptionInternal, sldExceptionResource {
		StringBuilder translation = new StringBuilder();
		// Words are split on runs of white space and unfound words are skipped: if xyz is no
		// headword, "la casa xyz" gives the glosses of la and casa joined by a space.
		for (String word : text.trim().split("\\s+")) {
			WordItem item = getWordItem(word, -1, true);
			if (item.getWordId() != -1)
				translation.append(translation.length() > 0 ? " " : "").append(engine.getEntry(item.getWordId())[3]);
		}
		return translation.length() == 0 ? null : translation.toString();
	}

	/** Whether sound id is already rendered to a file. */
	public final boolean isSoundLoaded(int id) {
		return sound != null && sound.isCached(id);
	}

	/** Sound id; null when it cannot be read. */
	public final SoundData getSoundData(int id) {
		try {
			// A null sound base throws inside the try as well, and so also yields null.
			return sound.getSoundData(id);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Sound id as a WAV file in the sound cache. */
	public final File getSoundFile(int id) throws IOException {
		// Requires a sound base; exceptions from it pass to the caller.
		return sound.getSoundFile(id);
	}

	/** The samples of a sound file written by getSoundFile, without its 44-byte header. */
	public final byte[] readSound(int id, File file) throws IOException {
		// Skips the standard 44-byte WAV header. A file shorter than that gives a negative size
		// and throws.
		byte[] samples = new byte[(int) file.length() - 44];
		DataInputStream in = new DataInputStream(new FileInputStream(file));
		try {
			in.skipBytes(44);
			// readFully throws EOFException if the file became shorter after its length was read.
			in.readFully(samples);
		} finally {
			in.close();
		}
		return samples;
	}

	/** Writes sound id to file as WAV; false when that fails or the file is not on the external storage. */
	public final boolean writeSound(int id, File file) {
		try {
			// Canonical paths resolve .. and links, so a path that climbs out of external storage
			// is refused. The added separator keeps a sibling folder whose name merely begins the
			// same way from passing.
			if (!file.getCanonicalPath().startsWith(Environment.getExternalStorageDirectory().getCanonicalPath() + File.separator))
				return false;
			// With no sound base, this throws and the catch returns false.
			sound.renderToFile(id, file);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
