package com.evrivo.italian_swedish.compact;

import static org.junit.Assert.assertEquals;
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

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** Runs the main looper until the start task has given the list its adapter. */
	static Start startApp() throws InterruptedException {
		return startApp(null);
	}

	static Start startApp(Intent intent) throws InterruptedException {
		Start start = Robolectric.buildActivity(Start.class, intent).setup().get();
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
		assertEquals(22, list.getCount());
		assertTrue(words.toString().startsWith("acqua, "));
	}
}
