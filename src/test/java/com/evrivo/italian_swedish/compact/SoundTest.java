/*
 * Robolectric tests of sound playback: from a list row's button, from an article's sound link and
 * from LookupCard, plus the WAV file cache kept under the cache directory. Before each test, a
 * ShadowAudioTrack listener records every write's bytes, sample rate and track, so the tests can
 * compare what was played with the dictionary's getSoundData. Playback finishes asynchronously, so
 * the tests wait with TranslateActivityTest.await. The last test fills the cache past its limit
 * and then releases the launcher to check that the cache and the loaded sound data are emptied.
 */
package com.evrivo.italian_swedish.compact;

import static com.evrivo.italian_swedish.compact.TranslateActivityTest.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioTrack;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;

@RunWith(RobolectricTestRunner.class)
public class SoundTest {

	/** The samples written to each AudioTrack, the rates they play at, and the tracks. */
	final List<byte[]> played = new CopyOnWriteArrayList<byte[]>();
	final List<Integer> rates = new CopyOnWriteArrayList<Integer>();
	final List<AudioTrack> tracks = new CopyOnWriteArrayList<AudioTrack>();

	@Before
	public void listen() {
		// The lists are copy-on-write because tracks are written to while the test thread polls
		// them.
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
			played.add(data);
			rates.add(format.getSampleRate());
			tracks.add(track);
		});
	}

	static ViewHolderList row(Adapter adapter, int position) {
		// With no view to recycle, getView builds a fresh row, and its tag is the row's
		// ViewHolderList.
		return (ViewHolderList) adapter.getView(position, null, new FrameLayout(Start.getInstance())).getTag();
	}

	/** The sound button of a row plays its headword's sound; a row without sound hides it. */
	@Test
	public void soundButtonPlaysTheHeadwordsSound() throws Exception {
		Start start = StartTest.startApp();
		ViewHolderList acqua = row(start.getAdapter(), 0);
		assertEquals(View.GONE, row(start.getAdapter(), 1).soundButton.getVisibility());
		assertEquals(View.VISIBLE, acqua.soundButton.getVisibility());
		synchronized (start.getDictionary()) { // the player waits for it: the row shows its progress
			acqua.soundButton.performClick();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			assertEquals(View.VISIBLE, acqua.progress.getVisibility());
		}
		// The wait ends once one sound has played and the row's progress indicator has hidden
		// again.
		await(() -> played.size() == 1 && acqua.progress.getVisibility() == View.GONE);
		assertArrayEquals(start.getDictionary().getSoundData(1).data, played.get(0));
		assertEquals(Integer.valueOf(8000), rates.get(0));
		// The played sound is kept as sound_<id>.wav under soundCache.
		assertTrue(new File(start.getCacheDir(), "soundCache/sound_1.wav").exists());
	}

	/** An article's sound: link and LookupCard's list play the same sound; the second play lets the first track go. */
	@Test
	public void articleAndLookupCardPlayTheSound() throws Exception {
		Start start = StartTest.startApp();
		WebView web = TranslateActivityTest.web(TranslateActivityTest.open(start, 5));
		TranslateActivityTest.follow(web, TranslateActivityTest.link(TranslateActivityTest.show(web, "casa"), "sound:"));
		// This LookupCard is built without a PICK intent, and row 5 plays the same sound as casa's
		// article link.
		LookupCard card = Robolectric.buildActivity(LookupCard.class).setup().get();
		row(card.getListAdapter(), 5).soundButton.performClick();
		await(() -> played.size() == 2);
		byte[] casa = start.getDictionary().getSoundData(2).data;
		assertArrayEquals(casa, played.get(0));
		assertArrayEquals(casa, played.get(1));
		// Once the second sound has played, the first track is released and reports
		// STATE_UNINITIALIZED.
		assertEquals(AudioTrack.STATE_UNINITIALIZED, tracks.get(0).getState());
	}

	/** Choosing a base-form row preloads its sound; the cache keeps 10 files; closing the bundle empties it. */
	@Test
	public void preloadCacheLimitAndClose() throws Exception {
		Start start = StartTest.startApp();
		File cache = new File(start.getCacheDir(), "soundCache");
		Sound.clearCache(); // the files earlier tests cached are tracked still
		ResourseApp.getWindowInput().getEditText().setText("case");
		// "case" selects row 6, and opening that base-form row preloads sound 2.
		await(() -> start.getAdapter().getSelectedPosition() == 6);
		TranslateActivityTest.open(start, 6);
		await(() -> new File(cache, "sound_2.wav").exists());

		Dictionary dictionary = start.getDictionary();
		// Requesting ten more ids, 100 to 109, pushes sound_2.wav out of a cache that keeps 10
		// files.
		for (int id = 100; id < 110; id++) {
			new File(cache, "sound_" + id + ".wav").createNewFile();
			dictionary.getSoundFile(id);
		}
		assertFalse(new File(cache, "sound_2.wav").exists());
		assertEquals(10, cache.list().length);

		// Releasing the launcher empties the cache directory and drops the sound data of both
		// directions.
		start.launcher.release();
		assertEquals(0, cache.list().length);
		assertNull(dictionary.getSoundData(1));
		assertNull(dictionary.getReverseDictionary().getSoundData(1));
	}
}
