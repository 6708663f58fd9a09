/*
 * Robolectric tests of the dictionary content provider and the search-suggestion provider, reached
 * only through the application's ContentResolver, without starting Start. rows flattens one cursor
 * column into a "|"-joined string and closes the cursor. assertThrows accepts only an
 * IllegalArgumentException, which is how both providers are expected to reject an unknown URI
 * path. The dictionary test also checks that a media-eject broadcast makes the provider load a new
 * Dictionary instead of keeping the cached one.
 */
package com.evrivo.italian_swedish.compact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The two content providers on the sample dictionary, reached through the ContentResolver alone (Start not running). */
@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {

	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	private static String rows(Cursor c, int column) {
		StringBuilder s = new StringBuilder();
		// Rewinding to before the first row lets rows read a cursor that was already moved from
		// its start.
		c.moveToPosition(-1);
		while (c.moveToNext())
			s.append(c.getString(column)).append(c.isLast() ? "" : "|");
		c.close();
		return s.toString();
	}

	private static void assertThrows(Runnable call) {
		try {
			call.run();
		} catch (IllegalArgumentException e) {
			return;
		}
		// Any other exception propagates to the test unchanged, and a call that returns normally
		// fails here.
		throw new AssertionError("no IllegalArgumentException");
	}

	/** A word's article by dictionary id and word index; again from the cache; a new load when storage is ejected. */
	@Test
	public void dictionaryProviderGivesTheArticle() {
		Uri uri = Uri.parse("content://com.evrivo.italian_swedish.compact.dict/dict/1?id=5");
		assertEquals("vnd.android.cursor.dir/vnd.paragon.dcit", resolver.getType(uri));
		// The query runs twice, and the second pass, answered from the cache, must give the same
		// single row.
		for (int i = 0; i < 2; i++) {
			Cursor c = resolver.query(uri, null, null, null, null);
			assertEquals(1, c.getCount());
			c.moveToFirst();
			// Column 0 holds the word index as text, column 1 the HTML article and column 2 the
			// plain article starting with the headword.
			assertEquals("5", c.getString(0));
			assertTrue(c.getString(1), c.getString(1).startsWith("<html>") && c.getString(1).contains(">hus<"));
			assertTrue(c.getString(2), c.getString(2).startsWith("casa"));
			c.close();
		}
		Dictionary before = DictionaryProvider.dictionaryFor(ClientState.getCurrentWord());
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_EJECT, Uri.parse("file:///sdcard")));
		// The eject receiver runs on the main looper, so the looper must be idled before the
		// dictionary is fetched again. assertNotSame then proves that the old instance was
		// dropped.
		shadowOf(Looper.getMainLooper()).idle();
		assertNotSame(before, DictionaryProvider.dictionaryFor(ClientState.getCurrentWord()));
		assertThrows(() -> resolver.query(Uri.parse("content://com.evrivo.italian_swedish.compact.dict/word"), null, null, null, null));
		assertThrows(() -> resolver.getType(Uri.parse("content://com.evrivo.italian_swedish.compact.dict/word")));
	}

	/** Suggestions for a prefix from the dictionary and its word forms; an exact first hit alone; shortcuts none. */
	@Test
	public void searchProviderSuggestsWords() {
		String base = "content://com.evrivo.italian_swedish.compact/search_suggest_";
		Cursor c = resolver.query(Uri.parse(base + "query/Ca"), null, null, null, null);
		c.moveToFirst();
		// Column 2 holds the first suggestion's article text and column 3 the bare word. The
		// dictionary's hits come before the word-form hits.
		assertTrue(c.getString(2), c.getString(2).startsWith("cane") && c.getString(2).contains("hund"));
		assertEquals("cane|casa|cani|case", rows(c, 3));
		c = resolver.query(Uri.parse(base + "query/ca"), null, null, null, null);
		// Lowercase "ca" gives the same four hits as "Ca", and column 1 labels each hit with its
		// source.
		assertEquals("cane (Italiano-Svenska)|casa (Italiano-Svenska)|cani (Italian word forms)|case (Italian word forms)", rows(c, 1));
		// When the first hit matches the query exactly, it is returned alone.
		assertEquals("casa (Italiano-Svenska)", rows(resolver.query(Uri.parse(base + "query/casa"), null, null, null, null), 1));
		// The shortcut path answers with a null cursor, not an exception.
		assertNull(resolver.query(Uri.parse(base + "shortcut/casa"), null, null, null, null));
		assertThrows(() -> resolver.query(Uri.parse("content://com.evrivo.italian_swedish.compact/words"), null, null, null, null));
	}
}
