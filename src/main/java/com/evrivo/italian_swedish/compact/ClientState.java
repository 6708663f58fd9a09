/*
 * Holds the app's session state in static fields, so every screen reads and writes the same
 * values; getInstance exists only for the one instance method. setPreferences must run before any
 * method of the downloaded parts, because those use preferences without a null check.
 * setRegistered, by contrast, skips storing while preferences is still null. Stored flags are
 * written at once with commit, so they survive a restart.
 */
package com.evrivo.italian_swedish.compact;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.evrivo.engine.IDictionaryInfo;

import com.evrivo.engine.sldTranslatorListener;

/**
 * The app's shared state: preferences, the current word and list, the input, the last
 * translation and the parts of the base that are downloaded.
 */
public final class ClientState {

	/**
	 * Created eagerly. All state is static, so this object only serves getDictionaryLanguage.
	 */
	private static final ClientState instance = new ClientState();
	/**
	 * Must be set by setPreferences before any part flag below is read or written.
	 */
	private static SharedPreferences preferences;
	private static boolean initialized;
	private static int screenWidth;
	private static int mode;
	private static boolean inputLocked;
	/**
	 * Starts on, so searching follows typing until a caller turns it off.
	 */
	private static boolean autoSearch = true;
	private static String typedText;
	/**
	 * Starts empty rather than null, so getQuery can be read before any setQuery.
	 */
	private static String query = "";
	private static String title;
	private static String translationWord;
	private static String wordKey;
	private static int listPosition;
	private static WordItem currentWord;
	private static WordItem lastWord;
	private static Adp currentList;
	private static boolean externalRequest;
	/**
	 * Starts true; only setInteractive(false) marks work done without a screen.
	 */
	private static boolean interactive = true;
	private static boolean translating;
	private static boolean registered;
	private static ITranslationProgress progress;

	/** The last translation made; its text and HTML. */
	public static Translation translation;
	/** Renders what the translation screen shows. */
	public static Translation translator;
	/** The info listener that renders the dictionary's own pages. */
	public static sldTranslatorListener infoListener;
	/** The source and lexeme texts of the last source update of the remote service. */
	public static SourceInfo sourceInfo;

	private ClientState() {
	}

	public static ClientState getInstance() {
		return instance;
	}

	/**
	 * Takes the preferences and reads the stored state from them.
	 */
	public static synchronized void setPreferences(SharedPreferences prefs) {
		preferences = prefs;
		// Only the registered flag is cached in a field; the part flags are read from prefs on
		// each call.
		registered = prefs.getBoolean("registered", false);
	}

	public static boolean isInitialized() {
		return initialized;
	}

	public static void setInitialized(boolean value) {
		initialized = value;
	}

	public static void setScreenWidth(int width) {
		screenWidth = width;
	}

	/** The language index in which the dictionary's own texts are read. */
	public final int getDictionaryLanguage() {
		// Always 0, whichever dictionary is open.
		return 0;
	}

	/** 0 while Start shows its word list, which is the only mode the app has. */
	public static int getMode() {
		return mode;
	}

	public static boolean isInputLocked() {
		return inputLocked;
	}

	public static void setInputLocked(boolean locked) {
		inputLocked = locked;
	}

	/** Off while a caller rewrites the input and schedules the search itself. */
	public static void setAutoSearch(boolean value) {
		autoSearch = value;
	}

	public static boolean isAutoSearch() {
		return autoSearch;
	}

	public static void setTypedText(String text) {
		typedText = text;
	}

	public static String getTypedText() {
		return typedText;
	}

	public static void setQuery(String text) {
		query = text;
	}

	public static String getQuery() {
		return query;
	}

	/** The title of a dictionary's screen: the dictionary's name. */
	public static CharSequence formatTitle(Context context, String dictName, TextView view, IDictionaryInfo info, int languageId) {
		// context, view, info and languageId are not used; the result is the name unchanged.
		return dictName;
	}

	public static void setTitle(String text) {
		title = text;
	}

	public static String getTitle() {
		return title;
	}

	public static WordItem getCurrentWord() {
		return currentWord;
	}

	public static void setCurrentWord(WordItem item) {
		currentWord = item;
	}

	public static void setTranslationWord(String word) {
		translationWord = word;
	}

	public static void setListPosition(int position) {
		listPosition = position;
	}

	public static Adp getCurrentList() {
		return currentList;
	}

	public static void setCurrentList(Adp list) {
		currentList = list;
	}

	/** The key of a word with several matches, left for Start. */
	public static void setWordKey(String key) {
		wordKey = key;
	}

	public static String getWordKey() {
		return wordKey;
	}

	public static void setLastWord(WordItem item) {
		lastWord = item;
	}

	public static void setExternalRequest(boolean value) {
		externalRequest = value;
	}

	/** Sound is rendered by the Java sound core; the native one is not built here. */
	public static boolean useNativeSound() {
		return false;
	}

	/** The remote service is ready once the dictionaries it answers from are loaded. */
	public static boolean isReady() {
		// dictionaryManager is a static field of RemoteEvriVoService, and this class never sets
		// it.
		return RemoteEvriVoService.dictionaryManager != null;
	}

	public static void setTranslatorListeners(sldTranslatorListener translationListener, sldTranslatorListener infoTranslationListener) {
		// The cast requires the translation listener to be a Translation; any other
		// sldTranslatorListener throws ClassCastException here.
		translator = (Translation) translationListener;
		infoListener = infoTranslationListener;
	}

	/** False while a provider translates without a screen. */
	public static void setInteractive(boolean value) {
		interactive = value;
	}

	/** True when the last translation ended with a result. */
	public static boolean isTranslated() {
		// Turns false while setTranslating(true) is in effect, even when an older translation is
		// still held.
		return translation != null && !translating;
	}

	public static void setTranslating(boolean value) {
		translating = value;
	}

	public static void setProgress(ITranslationProgress translationProgress) {
		progress = translationProgress;
	}

	public static ITranslationProgress getProgress() {
		return progress;
	}

	public static boolean isRegistered() {
		return registered;
	}

	public static synchronized void setRegistered(boolean value) {
		registered = value;
		// The field changes even while preferences is null; in that case the value is not stored
		// and is gone after a restart.
		if (preferences != null)
			preferences.edit().putBoolean("registered", value).commit();
	}

	/** A related dictionary is shown only with the other direction of the bundle. */
	public static boolean hasRelatedDictionary() {
		// hasReverseDictionary builds the reverse dictionary on its first call, so this check can
		// do that work.
		return Launcher.getInstance() != null && Launcher.getInstance().getCurrentDictionary().hasReverseDictionary();
	}

	public static void onHistoryCleared() {
		// The translation word becomes empty rather than null, while the current word is dropped.
		translationWord = "";
		currentWord = null;
	}

	// The parts of the dictionary base: the base itself, the whole part and the extra part, each
	// with the storage it went to (1 the memory card folder, 2 the app's files) once it is downloaded.

	/** Whether the base part is downloaded. */
	public static boolean isBaseLoaded() {
		// Every part flag reads as false when it was never stored.
		return preferences.getBoolean("baseLoaded", false);
	}

	/** Records whether the base part is downloaded. */
	public static void setBaseLoaded(boolean value) {
		preferences.edit().putBoolean("baseLoaded", value).commit();
	}

	/** Records the storage of the base part. */
	public static void setBaseStorage(int storage) {
		// The storage codes are only written in this class, never read back here.
		preferences.edit().putInt("baseStorage", storage).commit();
	}

	/** Whether the product has a whole part. */
	public static boolean hasWholePart() {
		// Fixed to true here, as is hasExtraPart.
		return true;
	}

	/** Whether the whole part is downloaded. */
	public static boolean isWholeLoaded() {
		return preferences.getBoolean("wholeLoaded", false);
	}

	/** Records whether the whole part is downloaded. */
	public static void setWholeLoaded(boolean value) {
		preferences.edit().putBoolean("wholeLoaded", value).commit();
	}

	/** Records the storage of the whole part. */
	public static void setWholeStorage(int storage) {
		preferences.edit().putInt("wholeStorage", storage).commit();
	}

	/** Whether the product has an extra part. */
	public static boolean hasExtraPart() {
		return true;
	}

	/** Whether the extra part is downloaded. */
	public static boolean isExtraLoaded() {
		return preferences.getBoolean("extraLoaded", false);
	}

	/** Records whether the extra part is downloaded. */
	public static void setExtraLoaded(boolean value) {
		preferences.edit().putBoolean("extraLoaded", value).commit();
	}

	/** Records the storage of the extra part. */
	public static void setExtraStorage(int storage) {
		preferences.edit().putInt("extraStorage", storage).commit();
	}
}
