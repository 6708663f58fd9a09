/*
 * Robolectric tests of FuzzySearch, the wildcard search opened from Start's menu, and of how
 * Start's input field handles inflected forms. openSearch builds FuzzySearch from the intent that
 * Start started, and search types the text, clicks the fuzzy or exact button, then waits on the
 * activity's searchThread and idles the main looper so the results reach the list adapter. words
 * joins the WordItem words of an adapter, so a whole result list can be compared as one string.
 * The cancel test puts a long-running thread into searchThread and checks that a cancelled search
 * leaves the earlier results in place.
 */
package com.evrivo.italian_swedish.compact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** Start's wildcard search (FuzzySearch) and the base forms of Start's input. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/** Start's menu item 1 opens the search. */
	static FuzzySearch openSearch() throws Exception {
		Start start = StartTest.startApp();
		start.onOptionsItemSelected(new RoboMenuItem(1));
		// Robolectric does not launch the intent Start sent for menu item 1, so FuzzySearch is
		// built from it by hand.
		return Robolectric.buildActivity(FuzzySearch.class, shadowOf(start).getNextStartedActivity()).setup().get();
	}

	/** Types text, presses the button and waits for the search thread. */
	static void search(FuzzySearch search, String text, int button) throws Exception {
		search.searchField.setText(text);
		search.findViewById(button).performClick();
		// The search runs on its own thread; searchThread stays null until a search has been
		// started. The join and the idle let the posted results reach the adapter before the test
		// reads them.
		if (search.searchThread != null)
			search.searchThread.join();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String words(ListAdapter list) {
		StringBuilder words = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++)
			words.append(i > 0 ? ", " : "").append(((WordItem) list.getItem(i)).getWord());
		return words.toString();
	}

	/** A wildcard lists the matching headwords; a tap opens the word under its id in the whole dictionary. */
	@Test
	public void wildcardSearchListsTheMatchingHeadwords() throws Exception {
		FuzzySearch search = openSearch();
		search(search, "lib*", R.id.fuzzy);
		assertEquals("libreria, libro", words(search.getListAdapter()));
		// The progress dialog must be closed once the results are shown.
		assertFalse(search.progressHandler.dialog.isShowing());
		ListView list = search.getListView();
		// The list needs a size before the shadow's item click can reach row 1.
		list.layout(0, 0, 480, 800);
		shadowOf(list).performItemClick(1);
		Intent open = shadowOf(search).getNextStartedActivity();
		assertEquals(TranslateActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("libro", open.getStringExtra("word"));
		// wordId is libro's index in the whole dictionary, 11, not its position 1 in the result
		// list.
		assertEquals(11, open.getIntExtra("wordId", -1));
	}

	/** Plain text is searched as *text*; blank input starts nothing; a cancelled search keeps the old results. */
	@Test
	public void plainTextBlankInputAndCancel() throws Exception {
		FuzzySearch search = openSearch();
		search(search, "ca", R.id.fuzzy);
		assertEquals("cane, casa", words(search.getListAdapter()));
		Thread last = search.searchThread;
		search(search, "  ", R.id.exact);
		// Blank input starts no thread, so searchThread still holds the previous search's thread.
		assertSame(last, search.searchThread);
		// This thread acts as a search still in progress: it sleeps for up to 20 s and then
		// searches "x". Cancelling the progress dialog must end the sleep early, and the late
		// search must not replace the list, which still reads "cane, casa".
		search.searchThread = new Thread(() -> {
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			search.performSearch("x", R.id.exact);
		});
		search.searchThread.start();
		search.progressHandler.dialog.cancel();
		shadowOf(Looper.getMainLooper()).idle();
		search.searchThread.join();
		assertEquals("cane, casa", words(search.getListAdapter()));
	}

	/** A printing key on the list starts the field anew; the clear button keeps the text after the cursor; the menu opens the help. */
	@Test
	public void listKeyClearButtonAndHelp() throws Exception {
		FuzzySearch search = openSearch();
		search(search, "ca", R.id.fuzzy);
		search.getListView().requestFocus();
		// A printing key pressed on the focused list replaces the field's "ca" with "m".
		search.getListView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_M));
		assertEquals("m", search.searchField.getText().toString());
		search.searchField.setText("libro");
		// The cursor now stands after "lib". A long click on the clear button removes the text
		// before it, leaving "ro".
		search.searchField.setSelection(3);
		search.findViewById(R.id.clear_search_button).performLongClick();
		assertEquals("ro", search.searchField.getText().toString());
		search.onOptionsItemSelected(new RoboMenuItem(1));
		HelpSearch help = Robolectric.buildActivity(HelpSearch.class, shadowOf(search).getNextStartedActivity()).setup().get();
		// The help page loads exactly the help_search_text string.
		assertEquals(help.getString(R.string.help_search_text), shadowOf(help.webView).getLastLoadDataWithBaseURL().data);
	}

	/** An inflected form puts its base form's row where the list stands; a headword inserts no row. */
	@Test
	public void inflectedFormPositionsTheListAtItsBaseForm() throws Exception {
		Start start = StartTest.startApp();
		EditText input = (EditText) start.findViewById(R.id.input);
		// "libri" is an inflected form, so a "libro\tplural" row is inserted at position 11 and
		// the list grows from 22 to 23 rows. Typing the headword "libro" removes that row again,
		// and the selection stays at 11.
		input.setText("libri");
		int position = start.getListView().getSelectedItemPosition();
		WordItem row = (WordItem) start.getListAdapter().getItem(position);
		assertEquals(11, position);
		assertEquals("libro\tplural", row.getText());
		assertEquals(23, start.getListAdapter().getCount());
		input.setText("libro");
		assertEquals(22, start.getListAdapter().getCount());
		assertEquals(11, start.getListView().getSelectedItemPosition());
	}
}
