/*
 * Serves dictionary articles through a content provider. query takes a dictionary id from the last
 * path segment and an article id from the "id" parameter, has the engine translate that article,
 * and returns one row of _id, html and plain text. The constructor starts a worker thread.
 * onCreate then loads the engine and dictionaries, builds a handler on that thread's looper and
 * listens for media mount and eject. Loaded dictionaries and cached results sit in static fields,
 * so every instance shares them; query is synchronized and reloads first when no dictionaries are
 * loaded.
 */
package com.evrivo.italian_swedish.compact;

import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.WindowManager;

import com.evrivo.engine.sldTranslatorListener;

import java.util.HashMap;

public class DictionaryProvider extends ContentProvider {

	public static String authority = "com.evrivo.italian_swedish.compact.dict"; 
	private static final UriMatcher uriMatcher; 
	private static final String[] columns = { 
		"_id", "html", "text" 
	};

	private static Bundle dictionaries;
	private static HandlerThread workerThread;
	private BroadcastReceiver mediaReceiver = null;
	/**
	 * Maps a request Uri to its html and plain text; query keeps it at no more than 20 entries.
	 */
	private static HashMap resultCache = new HashMap();

	private volatile Looper looper;
	private volatile DictionaryProviderHandler handler;

	private sldTranslatorListener listeners[];
	private ProviderTranslation translatorListener;


	public DictionaryProvider() {
        workerThread = new HandlerThread("ServiceCacheWord");
        workerThread.start();
	}

	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(authority, "dict", 0); // search definition
		uriMatcher.addURI(authority, "dict/*", 0); // search definition
	}

	/**
	 * Looks up the item's dictionary and selects that word in it, so later calls on that
	 * dictionary work on this word. A null item gives null, and the dictionaries must already be
	 * loaded.
	 */
	public static Dictionary dictionaryFor(WordItem wordItem) {
		Dictionary dictionary = null;
		if (wordItem != null) { 
			dictionary = dictionaries.getDictionaryById(wordItem.getDictionaryId());
			dictionary.selectWord(wordItem);
		}
		return dictionary;
	}

	/**
	 * Writes are not supported: delete and update report 0 rows and insert returns null.
	 */
	@Override
	public int delete(Uri arg0, String arg1, String[] arg2) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		switch (uriMatcher.match(uri)) { 
		case 0:
			return "vnd.android.cursor.dir/vnd.paragon.dcit";
		default:
			throw new IllegalArgumentException("Unknown URL " + uri);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	final void initEngine() {
		translatorListener = new ProviderTranslation(this, getContext());
		
		listeners = new sldTranslatorListener[] {
				translatorListener,
				new HtmlInfoTranslation(getContext()), 
				translatorListener
		};
		
		ClientState.setTranslatorListeners(listeners[0], listeners[1]);
		// Preferences, screen width and the phonetic renderer are set up only while ClientState is
		// not yet initialized.
		if (!ClientState.isInitialized()) {
			ClientState.setPreferences(Start.getPrefs(getContext())); 
			ClientState.setScreenWidth(((WindowManager) getContext()
					.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay().getWidth());
			PhoneticRenderer.init(getContext()); 
		}
		
		StartThread startThread = new StartThread(getContext(), listeners); 
		// load() must run before getBundle() hands over the dictionaries it loaded.
		startThread.load();
		dictionaries = startThread.getBundle();
	}
	
	private void initialize() {
		initEngine();
        // HandlerThread.getLooper() waits until the worker thread, started in the constructor, has
        // its looper ready.
        looper = workerThread.getLooper();
        handler = new DictionaryProviderHandler(this, looper);
        // query can call initialize again, so the receiver is registered only once.
        if (mediaReceiver == null) {
        	mediaReceiver = new MediaStateReceiver(this);
        	IntentFilter filter = new IntentFilter();
        	filter.addAction(Intent.ACTION_MEDIA_EJECT);
        	filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        	// Media broadcasts carry a file: Uri, and without this scheme the filter would not
        	// match them.
        	filter.addDataScheme("file");
        	getContext().registerReceiver(mediaReceiver, filter);
        }
	}

	@Override
	public boolean onCreate() {
		initialize();
		return true;
	}

	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		if (dictionaries == null) initialize();

		MatrixCursor cursor = null;
		switch (uriMatcher.match(uri)) { 
		case 0:
			cursor = new MatrixCursor(columns);
			if (dictionaries != null && uri != null && !resultCache.containsKey(uri)) {
				int articleID, dictionaryID;
				Dictionary dictionary;
				ClientState.setInteractive(false);
				try {
					dictionaryID = Integer.parseInt(uri.getLastPathSegment());
					articleID = Integer.parseInt(uri.getQueryParameter("id"));
					dictionary = dictionaries.getDictionaryById(dictionaryID); 
					ClientState.setCurrentWord(dictionary.getWordItem(null, articleID, false));

					dictionary.translate(articleID);
					// Only a finished translation is cached, but the row below is built from
					// ClientState.translation either way.
					if (ClientState.isTranslated()) {
						resultCache.put(uri, new CharSequence[] { 
								ClientState.translation.getHtmlText(), 
								ClientState.translation.getPlainText()
						});

						if (resultCache.size() > 20) {
							// Adding a 21st entry drops the one the key iterator yields first, so
							// the cache holds 20 again.
							resultCache.remove(resultCache.keySet().iterator().next());
						}
					}
					
					CharSequence html = ClientState.translation.getHtmlText();
					CharSequence text = ClientState.translation.getPlainText();
					cursor.addRow(new Object[] {
							String.valueOf(articleID),
							html.toString(), 
							text.toString(),
					});
				} 
				catch (Exception e) {
					// A failure, a bad address or an unknown dictionary included, leaves the cursor with no rows.
					e.printStackTrace(); 
				}
			} else if (resultCache.containsKey(uri)) {
				// A cached result gives its row again.
				CharSequence[] cached = (CharSequence[]) resultCache.get(uri);
				// The _id here is the raw id parameter string, not the parsed number.
				cursor.addRow(new Object[] { uri.getQueryParameter("id"), cached[0].toString(), cached[1].toString() });
			}
			break;
			
		case 1:
			if (uri.getPathSegments().size() > 1) {
				uri.getLastPathSegment();
			}
			break;

		default:
			throw new IllegalArgumentException("Unknown URL " + uri);
		}

		return cursor;
	}

	@Override
	public int update(Uri arg0, ContentValues arg1, String arg2, String[] arg3) {
		return 0;
	}

}
