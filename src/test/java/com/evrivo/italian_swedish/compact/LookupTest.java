/*
 * Robolectric tests of LookupCard, opened the way another app would open it, with a PICK intent.
 * Each test first runs StartTest.startApp so the sample dictionary is loaded. It then drives the
 * card's search field, list, menu and back key, and reads the result code and result intent the
 * card leaves for its caller. The text in the standard title view shows which dictionary direction
 * is active, so the tests read the direction through title.
 */
package com.evrivo.italian_swedish.compact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/** LookupCard: another app picks a word. */
@RunWith(RobolectricTestRunner.class)
public class LookupTest {

	static LookupCard openCard() {
		// setup() runs create, start and resume, so the card already has its search field and list
		// when a test types into it.
		return Robolectric.buildActivity(LookupCard.class, new Intent("android.intent.action.PICK")).setup().get();
	}

	static String title(LookupCard card) {
		return ((TextView) card.findViewById(android.R.id.title)).getText().toString();
	}

	/** Typing a word selects it; tapping it returns the word and its addresses. */
	@Test
	public void aTappedWordGoesBackToTheCaller() throws Exception {
		StartTest.startApp();
		LookupCard card = openCard();
		assertEquals("Italian-Swedish Dictionary", title(card));
		card.searchField.setText("libro");
		ListView list = card.getListView();
		assertEquals(11, list.getSelectedItemPosition());
		// The list needs a size before the shadow's item click can find a laid-out child at
		// position 11.
		list.layout(0, 0, 480, 800);
		shadowOf(list).performItemClick(11);
		Intent result = shadowOf(card).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(card).getResultCode());
		// All three addresses share this prefix and differ only in the word id after id= and the
		// headword after #.
		String uri = "dict://com.evrivo.italian_swedish.compact.dict/dict/1?id=";
		assertEquals("libro", result.getStringExtra("wordExpr"));
		assertEquals(uri + "3#libro", result.getStringExtra("soundExpr"));
		assertEquals(uri + "11#libro", result.getStringExtra("wordDef"));
		assertEquals(uri + "11#libro", result.getStringExtra("soundDef"));
	}

	/** Text selects the nearest headword, a word of the other direction switches to it, and so does the menu; back cancels. */
	@Test
	public void directionSwitchesAndBackCancels() throws Exception {
		StartTest.startApp();
		LookupCard card = openCard();
		card.searchField.setText("lib");
		assertEquals(10, card.getListView().getSelectedItemPosition());
		// "hund" is not an Italian headword, so the card must switch to the Swedish-Italian
		// direction and select there. The menu switch back is the second of the two toasts counted
		// below.
		card.searchField.setText("hund");
		assertEquals("Swedish-Italian Dictionary", title(card));
		assertEquals(9, card.getListView().getSelectedItemPosition());
		card.onOptionsItemSelected(new RoboMenuItem(1));
		assertEquals("Italian-Swedish Dictionary", title(card));
		assertEquals(2, ShadowToast.shownToastCount());
		card.onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(card).getResultCode());
	}

	/** Without a running launcher the card opens the dictionaries itself. */
	@Test
	public void withoutALauncherItLoadsTheDictionaryItself() throws Exception {
		StartTest.startApp();
		// Once the launcher is released there is no shared dictionary, so the 22 entries counted
		// below must come from the card's own load.
		Launcher.getInstance().release();
		LookupCard card = openCard();
		assertEquals("Italian-Swedish Dictionary", title(card));
		assertEquals(22, card.getListAdapter().getCount());
	}
}
