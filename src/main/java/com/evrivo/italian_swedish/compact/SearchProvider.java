/*
 * A content provider that answers the platform search's suggestion queries from the dictionary
 * engine. On creation, and again on each query while not ready, it starts the engine through
 * StartThread, keeps the bundle's default dictionary and is marked ready when a bundle came back.
 * A suggestion query lowercases the last path segment and asks the dictionary, and its morphology
 * dictionary if it has one, for up to 20 similar words each. Each word becomes one cursor row
 * carrying its translation as rendered by TranslatorToText. Shortcut URIs get a null cursor, and
 * insert, update and delete change nothing.
 */
package com.evrivo.italian_swedish.compact;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.SpannableStringBuilder;

import com.evrivo.engine.sldExceptionInternal;
import com.evrivo.engine.sldExceptionResource;
import com.evrivo.engine.sldStr;
import com.evrivo.engine.sldTranslatorListener;
import com.evrivo.flash.TranslatorToText;

public class SearchProvider extends ContentProvider {

    /**
	 * The authority for the search suggestions provider
	 */
	public static String authority = "com.evrivo.italian_swedish.compact";

	/**
	 * Built once in the static block; unmatched URIs reach the default branches, which throw.
	 */
	private static final UriMatcher uriMatcher;
    // UriMatcher stuff
    private static final int SEARCH_WORDS = 0;
    private static final int GET_WORD = 1;

	/**
	 * Null when StartThread gave no bundle, which keeps ready false.
	 */
	Bundle bundle;
    // Use the standard search profile and the Suggest URIs
    private static final String[] projection = new String[] { BaseColumns._ID,
            SearchManager.SUGGEST_COLUMN_TEXT_1,
            SearchManager.SUGGEST_COLUMN_TEXT_2,
            SearchManager.SUGGEST_COLUMN_INTENT_DATA,
            SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID };

    /**
     * Set only when ready; query uses it only in that case.
     */
    private Dictionary dictionary;
	TranslatorToText translator;
	/**
	 * Gates query, which retries initialize while this is false.
	 */
	boolean ready;

	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		// The bare suggestion path and the path with one trailing segment map to the same code;
		// the search text is that trailing segment.
		uriMatcher.addURI(SearchProvider.authority,
				SearchManager.SUGGEST_URI_PATH_QUERY, SEARCH_WORDS);
		uriMatcher.addURI(SearchProvider.authority,
				SearchManager.SUGGEST_URI_PATH_QUERY + "/*", SEARCH_WORDS);
		uriMatcher.addURI(SearchProvider.authority,
				SearchManager.SUGGEST_URI_PATH_SHORTCUT, GET_WORD);
		uriMatcher.addURI(SearchProvider.authority,
				SearchManager.SUGGEST_URI_PATH_SHORTCUT + "/*", GET_WORD);
	}


	private void initialize() {
		translator = TranslatorToText.getInstance(getContext(), 50);
		// The one translator fills every listener slot, so every translation lands in the same
		// text collector.
		sldTranslatorListener[] array = new sldTranslatorListener[3];
		array[0] = translator;
		array[1] = translator;
		array[2] = translator;
		// Preferences are supplied only when ClientState has not been set up yet.
		if (!ClientState.isInitialized()) {
			SharedPreferences prefs = Start.getPrefs(getContext());
			ClientState.setPreferences(prefs);
		}
		StartThread startThread = new StartThread(getContext(), array);
		startThread.start();
		bundle = startThread.getBundle();
		// Ready depends only on whether getBundle returned a bundle.
		ready = bundle != null;
		if (ready)
		dictionary = bundle.getDefaultDictionary();
	}

    @Override
    public boolean onCreate() {
		// Reports success even when the engine is not ready; query retries later.
		initialize();
		return true;
    }

    /**
     * This method is required in order to query the supported types of a given
     * Uri.
     */
    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {

        /*
         * Get all trans that match search query
         */
        case SEARCH_WORDS:
            return SearchManager.SUGGEST_MIME_TYPE;

        case GET_WORD:
            return SearchManager.SHORTCUT_MIME_TYPE;
        default:
            throw new IllegalArgumentException("Unknown URL " + uri);
        }
    }

    /**
     * This method is required in order to return a Cursor object with the list
     * of suggested words.
     */
    @Override
    public Cursor query(final Uri url, final String[] projectionIn,
            final String selection, final String[] selectionArgs, final String sortOrder) {
		if (!ready)
			initialize();
        switch (uriMatcher.match(url)) {

        /*
         * Find all words that start with the search query
         */
        case SEARCH_WORDS:
            String query = null;
            // For a path like search_suggest_query/abc there are two segments; with only one,
            // query stays null and the cursor comes back empty.
            if (url.getPathSegments().size() > 1) {
                query = url.getLastPathSegment().toLowerCase();
            }
            MatrixCursor match = new MatrixCursor(projection);
			if (ready) {
				if (query != null) {
						addSuggestions(query, match, dictionary);
					// Morphology rows are appended after the main dictionary's rows in the same
					// cursor.
					if (dictionary.hasMorphology()) {
						Dictionary morph = dictionary.getMorphology();
						addSuggestions(query, match, morph);
					}
				}
			}
            return match;

        case GET_WORD:
            if (url.getPathSegments().size() > 1) {
                url.getLastPathSegment();
            }
            break;

        default:
            // If the URI doesn't match any of the known patterns, throw an exception.
            throw new IllegalArgumentException("Unknown URL " + url);
        }
        // Reached only by GET_WORD, which yields no cursor.
        return null;
    }

	/**
	 * Any exception ends the search quietly; rows added before it stay in the cursor.
	 */
	private static void addSuggestions(final String query, final MatrixCursor mc, final Dictionary dictionary) {
		int dict = dictionary.dictId;
		try {
			// Hyphens become spaces and a trailing asterisk is added: "ice-cream" is searched as
			// "ice cream*".
			String strParam = query.replace("-", " ");
			Dictionary reply = dictionary.getSimilarWords(strParam + "*", 20);
			// At most 20 rows come from one dictionary, however many words the reply holds.
			int cnt = Math.min(reply.getWordCount(), 20);
			if (cnt > 0) {
				SearchProvider.addRow(mc, dictionary, reply, 0, dict);
				// Both strings are NUL-terminated for the engine's compare; when it returns 0 for
				// the first similar word, only that row is kept, otherwise every word up to the
				// cap gets a row.
				if (sldStr.strWCmp((reply.getWord(0) + '\0').toCharArray(), (strParam + '\0').toCharArray() ) != 0) {
					for (int i = 1; i < cnt; i++)
						SearchProvider.addRow(mc, dictionary, reply, i, dict);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Translates the word in dict, then reads the text the translator collected, so translate must
	 * come first. The columns follow the projection: position, word with the dictionary name in
	 * parentheses, translation, the URI-encoded word and the dictionary number.
	 */
	private static void addRow(final MatrixCursor mc, Dictionary dict, Dictionary reply, int pos, int dictNom) throws sldExceptionInternal, sldExceptionResource {
		String word = reply.getWord(pos);
		dict.translate(dict.getWordIndex(word));
		SpannableStringBuilder text = TranslatorToText.getSpannedText();
		mc.addRow(new Object[] {
				String.valueOf(pos),
				word + " (" + dict.getInfo().getName() + ")",
				text, Uri.encode(word), dictNom
		});
	}

    /**
     * Inserting is not supported.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String select,
            String[] selectArgs) {
        // update not allowed, return 0
        return 0;
    }

    @Override
    public int delete(Uri url, String where, String[] whereArgs) {
        // delete not allowed, return 0
        return 0;
    }
}
