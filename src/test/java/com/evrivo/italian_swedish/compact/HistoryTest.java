/*
 * Robolectric tests of the word history. One drives the real screens: it picks words in Start,
 * restarts it, reads and reopens entries in HistoryActivity and clears them. The other fills a
 * History directly to check its size limit and its order. The helpers launch whichever activity a
 * screen asked for and read one text of a list row.
 */
package com.evrivo.italian_swedish.compact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

	/** Starts the activity the given one asked for and runs its messages. */
	static Activity next(Activity from, Class<? extends Activity> type) {
		// Takes the intent off the shadow's queue, so each call consumes one started activity;
		// when nothing was started this is null and the next line throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		// Idling the main looper runs the messages the new screen posted during setup.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	static String row(ListView rows, int position, int id) {
		return ((TextView) rows.getAdapter().getView(position, null, rows).findViewById(id)).getText().toString();
	}

	/** Two translated words, kept over a restart, listed newest first, one reopened, then cleared. */
	@Test
	public void translatedWordsAreListedReopenedAndCleared() throws Exception {
		Start start = StartTest.startApp();
		shadowOf(start.getListView()).performItemClick(0);
		next(start, TranslateActivity.class);
		shadowOf(start.getListView()).performItemClick(7);
		next(start, TranslateActivity.class);
		start.onPause();
		start = StartTest.startApp();
		start.onOptionsItemSelected(new RoboMenuItem(0));
		HistoryActivity history = (HistoryActivity) next(start, HistoryActivity.class);
		ListView rows = history.getListView();
		assertEquals(2, rows.getCount());
		assertTrue(row(rows, 0, R.id.history_word).startsWith("gatto"));
		assertTrue(row(rows, 1, R.id.history_word).startsWith("acqua"));
		assertEquals("It-Sv", row(rows, 1, R.id.history_direction));
		shadowOf(rows).performItemClick(1);
		next(history, TranslateActivity.class);
		// Reopening acqua from the list brings it to the front of Start's history, and the count
		// stays at two.
		assertEquals("acqua", start.getHistory().get(0).getWord());
		assertEquals(2, start.getHistory().size());
		history.onOptionsItemSelected(new RoboMenuItem(0));
		assertEquals(0, rows.getCount());
		assertEquals(1, ShadowToast.shownToastCount());
		assertTrue(history.isFinishing());
	}

	/** At most 20 words, the newest first; a repeat moves to the front. */
	@Test
	public void historyKeepsTwentyWordsWithoutRepeats() {
		History history = new History();
		for (int i = 0; i < 23; i++) {
			// Example: 22 distinct words w0 to w21 push out w0 and w1, leaving w21 down to w2. The
			// 23rd add repeats w10, which moves to the front while the size stays 20.
			int n = i < 22 ? i : 10;
			history.add(new WordItem(1, n, "w" + n, "", -1, -1, null, n, false));
		}
		assertEquals(20, history.size());
		assertEquals("w10", history.get(0).getWord());
		assertEquals("w21", history.get(1).getWord());
		assertEquals("w2", history.get(19).getWord());
	}
}
