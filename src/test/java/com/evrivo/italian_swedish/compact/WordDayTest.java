/*
 * Tests of the word-of-the-day widget and of sending a word to a flash card app, on the sample
 * dictionary. WidgetManagerShadow lets views that are pushed by provider reach each widget id,
 * where getViewFor can read them. showWidget places a widget and runs by hand the update service
 * that the provider started, then reads the word and translation shown. installFlashApp makes the
 * flash card insert action resolvable, and that decides between a due card and a random headword,
 * and between sending the card and offering the store.
 */
package com.evrivo.italian_swedish.compact;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.evrivo.flash.WrappersActionDB;
import com.evrivo.italian_swedish.compact.widgets.WordDayProvider;

import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

/** The word of the day widget and the flash cards, on the sample dictionary. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WordDayTest.WidgetManagerShadow.class)
public class WordDayTest {

	/** Robolectric's widget manager, which also takes the views the service pushes by provider. */
	@Implements(AppWidgetManager.class)
	public static class WidgetManagerShadow extends ShadowAppWidgetManager {
		/**
		 * Pushes the views to every id of the provider, so a service that updates by component
		 * name fills the same views that getViewFor returns.
		 */
		@Implementation
		protected void updateAppWidget(ComponentName provider, RemoteViews views) {
			updateAppWidget(getAppWidgetIds(provider), views);
		}
	}

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Registers an activity for the insert action, so the app finds a flash card app installed.
	 */
	private static void installFlashApp() {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "flash";
		info.activityInfo.name = "flash.Insert";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent("com.paragon.all_flash.action.INSERT"), info);
	}

	/** Places a widget, runs the update service it starts and gives the word and translation shown. */
	private String[] showWidget() {
		// Placing the widget makes the provider start UpdateService; the test then runs that
		// service itself, with flags 0 and start id 1, from the intent that was started.
		int widget = shadowOf(AppWidgetManager.getInstance(app)).createWidget(WordDayProvider.class, R.layout.widget_message);
		Robolectric.buildService(WordDayProvider.UpdateService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		View view = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widget);
		return new String[] { ((TextView) view.findViewById(R.id.word)).getText().toString(),
				((TextView) view.findViewById(R.id.translation)).getText().toString() };
	}

	/** Without a flash card app a random headword with its article, which a tap opens; mounted storage updates again. */
	@Test
	public void widgetShowsARandomWord() throws Exception {
		String[] shown = showWidget();
		// The word is random; the sample's one link entry, uova, shows the article of uovo.
		assertTrue(shown[1], shown[0].length() > 0 && shown[1].startsWith(shown[0].equals("uova") ? "uovo" : shown[0]));
		View widget = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(AppWidgetManager.getInstance(app).getAppWidgetIds(new ComponentName(app, WordDayProvider.class))[0]);
		// A tap on the widget root starts Start with an intent; launched with it, Start opens the
		// translation of the shown word.
		widget.findViewById(R.id.widget_root).performClick();
		Start start = StartTest.startApp(shadowOf(app).getNextStartedActivity());
		assertEquals(shown[0], shadowOf(start).getNextStartedActivity().getStringExtra("word"));
		// A media-mounted broadcast must start UpdateService again.
		app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///sdcard")));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(WordDayProvider.UpdateService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	/**
	 * The random word is the second homonym riso (entry 17, the clock giving its seed): the widget
	 * shows that entry's own article, not the first riso's.
	 */
	@Test
	@Config(instrumentedPackages = "com.evrivo.italian_swedish.compact.widgets")
	public void widgetShowsAHomonymsOwnArticle() {
		long time = SystemClock.uptimeMillis();
		// Counts up from the current uptime to the first seed for which Random gives 17 out of 22,
		// the row of the second riso.
		while (new Random(time).nextInt(22) != 17)
			time++;
		SystemClock.setCurrentTimeMillis(time);
		String[] shown = showWidget();
		assertEquals("riso", shown[0]);
		// The article must be the second riso's own one, which contains "skratt".
		assertTrue(shown[1], shown[1].contains("skratt"));
	}

	/** With a flash card app the due card comes before a new one; a text back is shown as it is. */
	@Test
	public void widgetShowsTheDueFlashCard() {
		installFlashApp();
		// Clears the static connection, so that open starts from none in this test's application.
		ReflectionHelpers.setStaticField(WrappersActionDB.class, "db", null);
		WrappersActionDB.open(app);
		ContentValues card = new ContentValues();
		card.put("front", "gatto");
		// This back is an entry URI, dictionary 1 and entry 7, for gatto.
		card.put("back", Start.buildUri(1, 7, "gatto").toString());
		card.put("dict", 1);
		card.put("skin", 0);
		card.put("state", 0);
		card.put("due", 0);
		app.openOrCreateDatabase("flashcards.db", 0, null).insert("cards", null, card);
		// The same ContentValues are reused, so dict, skin and due stay as they were; vino gets a
		// text back and state 1.
		card.put("front", "vino");
		card.put("back", "vin");
		card.put("state", 1);
		app.openOrCreateDatabase("flashcards.db", 0, null).insert("cards", null, card);
		// vino with its back text as it is must win over gatto, which is in state 0.
		assertArrayEquals(new String[] { "vino", "vin" }, showWidget());
	}

	/** Menu item 4 and OK send the current word to the flash card app, with its sound. */
	@Test
	public void flashCardGoesToTheFlashApp() throws Exception {
		installFlashApp();
		Start start = StartTest.startApp();
		// Menu item 4 asks first; the positive button confirms sending the current word.
		start.onOptionsItemSelected(new RoboMenuItem(4));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent insert = shadowOf(start).getNextStartedActivity();
		assertEquals("com.paragon.all_flash.action.INSERT", insert.getAction());
		String[] card = insert.getStringArrayExtra("card");
		// The current word is the first row, acqua; the card carries its headword and its entry
		// URI, with sound on.
		assertEquals("acqua", card[0]);
		assertEquals(Start.buildUri(1, 1, "acqua").toString(), card[1]);
		assertTrue(insert.getBooleanExtra("sound", false));
	}

	/** Without the flash card app dialog 4 offers the store. */
	@Test
	public void missingFlashAppOffersTheStore() throws Exception {
		Start start = StartTest.startApp();
		start.onOptionsItemSelected(new RoboMenuItem(4));
		// Without the flash card app, confirming opens a second dialog, and its positive button
		// opens the store.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent store = shadowOf(start).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("go.vendor.example", store.getData().getHost());
	}
}
