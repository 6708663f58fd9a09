/*
 * Robolectric tests drive Start's input field, backspace button, speech button, menu items and
 * message handler on the sample dictionary. Each test then checks the list's selected row, the
 * input text and focus, and the intents Start starts. Every test launches through
 * StartTest.startApp, so the list already has its adapter and no keyboard message is started. Key
 * events, results and messages are followed by idling the main looper, because their handling is
 * queued there rather than run inline. The speech tests call addRecognizer before startApp, so the
 * package manager already holds the recognizer when Start is created.
 */
package com.evrivo.italian_swedish.compact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class StartInputTest {

	/**
	 * Runs every task already queued on the paused main looper; without it a posted message or
	 * result would still be waiting when the next assert runs.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The search field belongs to ResourseApp's window input, not to a view found by id on Start,
	 * so it is looked up again on every call.
	 */
	static EditText input() {
		return ResourseApp.getWindowInput().getEditText();
	}

	/**
	 * Sends only ACTION_DOWN; the first test sends an ACTION_UP on its own to check that the up
	 * half of a key press starts nothing.
	 */
	static void key(View view, int keyCode) {
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		idle();
	}

	/** A recognizer in the package manager; with languages, it answers the language query with them. */
	static void addRecognizer(final String... languages) {
		// The same ResolveInfo answers both the speech intent and, with languages, the web search
		// intent.
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "recognizer";
		info.activityInfo.metaData = new Bundle();
		// Names a details activity in the meta-data, which is where Android's speech API looks for
		// a recognizer that can report its languages.
		info.activityInfo.metaData.putString(RecognizerIntent.DETAILS_META_DATA, "recognizer.Details");
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		pm.addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), info);
		// With no languages, no web search resolver and no receiver are added, so nothing answers
		// a language query; the fourth test relies on that.
		if (languages.length == 0)
			return;
		pm.addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_WEB_SEARCH), info);
		// Answers the ordered ACTION_GET_LANGUAGE_DETAILS broadcast by writing the languages into
		// its result extras; getResultExtras(true) creates the bundle when none exists yet. The
		// receiver stays registered on the application for the rest of the test.
		RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				getResultExtras(true).putStringArrayList(RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES, new ArrayList<String>(Arrays.asList(languages)));
			}
		}, new IntentFilter(RecognizerIntent.ACTION_GET_LANGUAGE_DETAILS));
	}

	/** Typing positions the list; enter opens a single match, once; a key on the list goes to the input; back leaves. */
	@Test
	public void typingPositionsTheListAndEnterOpensTheWord() throws Exception {
		Start start = StartTest.startApp();
		ListView list = start.getListView();
		// Setting the text moves the list at once: "gat" selects row 7 of the sample.
		input().setText("gat");
		assertEquals(7, list.getSelectedItemPosition());
		// "riso" matches two entries in the sample (rows 16 and 17), so enter must start nothing;
		// only a single match opens its article.
		input().setText("riso");
		key(input(), KeyEvent.KEYCODE_ENTER);
		assertNull(shadowOf(start).getNextStartedActivity());
		input().setText("gatto");
		key(input(), KeyEvent.KEYCODE_ENTER);
		Intent translate = shadowOf(start).getNextStartedActivity();
		assertEquals("gatto", translate.getStringExtra("word"));
		// An up event on its own must not open the article again, so it is sent without a matching
		// down event.
		input().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		idle();
		assertNull(shadowOf(start).getNextStartedActivity());
		// A printing key typed on the list is moved to the input: the text becomes "m", focus
		// returns to the input, and the list moves to row 12.
		list.requestFocus();
		key(list, KeyEvent.KEYCODE_M);
		assertEquals("m", input().getText().toString());
		assertTrue(input().hasFocus());
		assertEquals(12, list.getSelectedItemPosition());
		// A cancelled result from the translation screen must leave the typed text as it is.
		shadowOf(start).receiveResult(translate, Activity.RESULT_CANCELED, null);
		idle();
		assertEquals("m", input().getText().toString());
		key(input(), KeyEvent.KEYCODE_BACK);
		assertTrue(start.isFinishing());
	}

	/** Backspace deletes a character; a long press keeps the text after the cursor, also after an empty input. */
	@Test
	public void backspaceDeletesACharOrTheTextBeforeTheCursor() throws Exception {
		Start start = StartTest.startApp();
		View backspace = ResourseApp.getButtonBackSpace().getButton();
		input().requestFocus();
		// A long press on an empty input is done first; it must not fail.
		input().setText("");
		backspace.performLongClick();
		input().setText("mela");
		assertEquals(13, start.getListView().getSelectedItemPosition());
		// With the cursor at the end, a click removes only the character before it: "mela" becomes
		// "mel".
		input().setSelection(4);
		backspace.performClick();
		assertEquals("mel", input().getText().toString());
		input().requestFocus();
		input().setText("libreria");
		// Trace: the cursor stands after "lib", and the long press removes those three characters,
		// leaving "reria". The list then selects row 16.
		input().setSelection(3);
		backspace.performLongClick();
		idle();
		assertEquals("reria", input().getText().toString());
		assertEquals(16, start.getListView().getSelectedItemPosition());
	}

	/** The speech button shows for a source language the recognizer knows; a chosen result is searched. */
	@Test
	public void speechResultIsChosenAndSearched() throws Exception {
		addRecognizer("it-IT");
		Start start = StartTest.startApp();
		// The button shows because the recognizer reports it-IT, the language of the Italian
		// source.
		View speak = start.findViewById(R.id.speech);
		assertEquals(View.VISIBLE, speak.getVisibility());
		speak.performClick();
		Intent recognize = shadowOf(start).getNextStartedActivity();
		assertEquals("it-IT", recognize.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
		ArrayList<String> results = new ArrayList<String>(Arrays.asList("casa", "cane"));
		// Two results are returned, so Start offers a choice dialog rather than taking the first
		// result.
		shadowOf(start).receiveResult(recognize, Activity.RESULT_OK, new Intent().putExtra(RecognizerIntent.EXTRA_RESULTS, results));
		idle();
		// Item 1 is the second result, "cane", which is searched and selects row 4.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("cane", input().getText().toString());
		assertEquals(4, start.getListView().getSelectedItemPosition());
		// Menu item 3 switches the direction to Swedish, a source language this recognizer does
		// not report, so the button is hidden.
		start.onOptionsItemSelected(new RoboMenuItem(3));
		idle();
		assertEquals(View.GONE, speak.getVisibility());
	}

	/** The recognizer's answer may come before the dictionary is loaded. */
	@Test
	public void speechAnswerBeforeTheDictionaryIsLoaded() throws Exception {
		addRecognizer();
		// Every AsyncTask is posted to the main looper instead of a pool thread, so the dictionary
		// load runs only when the launch loop idles the looper. The recognizer query therefore
		// runs before the load has finished.
		ShadowPausedAsyncTask.overrideExecutor(task -> new Handler(Looper.getMainLooper()).post(task));
		Start start = StartTest.startApp();
		// With no language reported at all, the button stays hidden.
		assertEquals(View.GONE, start.findViewById(R.id.speech).getVisibility());
	}

	/** Copy puts the selected headword on the clipboard; the switch shows the other direction and its title. */
	@Test
	public void copyAndSwitchDirection() throws Exception {
		Start start = StartTest.startApp();
		input().setText("gatto");
		// Menu item 5 copies the headword that typing "gatto" selected.
		start.onOptionsItemSelected(new RoboMenuItem(5));
		idle();
		ClipboardManager clipboard = (ClipboardManager) start.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("gatto", clipboard.getPrimaryClip().getItemAt(0).getText());
		// After the switch, the title reads Swedish dictionary and the list begins with that
		// direction's headwords, starting with "bok".
		start.onOptionsItemSelected(new RoboMenuItem(3));
		idle();
		assertEquals("Swedish dictionary", ((TextView) start.findViewById(android.R.id.title)).getText().toString());
		assertEquals("bok", ((WordItem) start.getListAdapter().getItem(0)).getWord());
	}

	static void send(Handler handler, int what, String word, int position) {
		// obtainMessage makes the message's target this handler; word and position travel in its
		// data bundle, and the test reads position only for message 9.
		android.os.Message message = handler.obtainMessage(what);
		message.getData().putString("word", word);
		message.getData().putInt("position", position);
		handler.sendMessage(message);
		idle();
	}

	/** Messages 3, 4, 5, 6, 9 and 18 (1 loads the list in startApp). */
	@Test
	public void startMessages() throws Exception {
		Start start = StartTest.startApp();
		// A new StartMessageHandler on the same activity, so messages reach Start without going
		// through its own handler.
		Handler handler = new StartMessageHandler(start);
		// Message 5 sets the text and positions the list: "pane" selects row 15.
		send(handler, 5, "pane", 0);
		assertEquals("pane", input().getText().toString());
		assertEquals(15, start.getListView().getSelectedItemPosition());
		send(handler, 3, null, 0);
		assertEquals("", input().getText().toString());
		// Message 4 sets the text with the cursor at its end, offset 4 for "riso".
		send(handler, 4, "riso", 0);
		assertEquals("riso", input().getText().toString());
		assertEquals(4, input().getSelectionStart());
		send(handler, 6, null, 0);
		assertTrue(start.getListView().hasFocus());
		send(handler, 9, null, 12);
		assertEquals(12, start.getListView().getSelectedItemPosition());
		// The title is emptied first, so the assert can only pass if message 18 sets it again.
		ResourseApp.getTitleWindow().setTitle("");
		send(handler, 18, null, 0);
		assertEquals("Italian dictionary", ClientState.getTitle());
	}
}
