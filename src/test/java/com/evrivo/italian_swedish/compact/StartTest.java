/*
 * Launch helpers that the other test classes share, and two tests of how Start starts. startApp
 * stores a No answer to the keyboard message in Start's preferences and then calls launch. launch
 * builds the activity and pumps the main looper until the background load has set the list
 * adapter. keyboardMessageUntilNo calls launch directly, so the message dialog appears on the
 * first start, and its No is then expected to stop it on the second start.
 */
package com.evrivo.italian_swedish.compact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	static Start startApp() throws InterruptedException {
		return startApp(null);
	}

	/** Launches Start for a user who has answered No to the keyboard message before. */
	static Start startApp(Intent intent) throws InterruptedException {
		// commit writes the preference before returning, so the value is in place when the
		// activity is created on the next line.
		Start.getPrefs(RuntimeEnvironment.getApplication()).edit().putBoolean("showMessageVirtualKeyboard", false).commit();
		return launch(intent);
	}

	/** Runs the main looper until the start task has given the list its adapter. */
	static Start launch(Intent intent) throws InterruptedException {
		// setup takes the activity through create, start and resume (and their post-create steps);
		// the adapter comes later.
		Start start = Robolectric.buildActivity(Start.class, intent).setup().get();
		// Polls up to 400 times, 25 ms apart, which gives the load about ten seconds. If that runs
		// out, Start is returned without an adapter and the caller's asserts fail.
		for (int i = 0; i < 400 && start.getListAdapter() == null; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return start;
	}

	/** The app starts on the sample dictionary: its title and its headwords, which it prints. */
	@Test
	public void startShowsTheSampleHeadwords() throws Exception {
		Start start = startApp();
		ListAdapter list = start.getListAdapter();
		String title = ((TextView) start.findViewById(android.R.id.title)).getText().toString();
		System.out.println("Title: " + title);
		StringBuilder words = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++)
			words.append(((WordItem) list.getItem(i)).getWord()).append(i + 1 < list.getCount() ? ", " : "");
		System.out.println("Headwords: " + words);
		assertEquals("Italian dictionary", title);
		// The sample dictionary has 22 headwords; WordDayTest draws its random rows from the same
		// count.
		assertEquals(22, list.getCount());
		assertTrue(words.toString().startsWith("acqua, "));
	}

	/** Once the base is loaded Start opens the keyboard message; its No is stored and the next start opens none. */
	@Test
	public void keyboardMessageUntilNo() throws Exception {
		Start start = launch(null);
		// The first activity started for a result is the keyboard message, because this launch
		// skipped the preference that startApp sets.
		ShadowActivity.IntentForResult message = shadowOf(start).getNextStartedActivityForResult();
		assertEquals(IncomingMessageDialog.class.getName(), message.intent.getComponent().getClassName());
		IncomingMessageDialog dialog = Robolectric.buildActivity(IncomingMessageDialog.class, message.intent).setup().get();
		dialog.findViewById(R.id.btnNo).performClick();
		// Hands the dialog's own result code and intent back to Start, as the framework would when
		// the dialog finishes.
		shadowOf(start).receiveResult(message.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
		// Only the dialog's No can have stored the answer here, because neither launch set the
		// preference.
		assertNull(shadowOf(launch(null)).getNextStartedActivityForResult());
	}
}
