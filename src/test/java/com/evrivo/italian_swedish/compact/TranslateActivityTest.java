/*
 * Tests of TranslateActivity: a row of Start's list opens it, and the tests wait for the article
 * HTML it gives the WebView. Links are then passed to the WebViewClient as if the user had tapped
 * them. The article is built in the background, so await pumps the main looper until a condition
 * holds. show also calls onPageFinished, because Robolectric's WebView never finishes a page
 * itself, so the activity's work after a page finishes would otherwise never run. The tests check
 * the history kept by back, the handling of each link scheme, the local image server and the
 * results that send the user back to Start.
 */
package com.evrivo.italian_swedish.compact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.Socket;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TranslateActivityTest {

	/** Runs the main looper until the background work has made the condition true. */
	static void await(BooleanSupplier condition) throws InterruptedException {
		// Up to 1000 rounds of 10 ms, about ten seconds; the final assert fails without a message
		// if the condition never came true.
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	/** Chooses row of Start's list and opens the translation screen that it starts. */
	static TranslateActivity open(Start start, int row) {
		// A null view, with position and id both set to row, goes straight to Start's item click
		// handling.
		start.getListView().performItemClick(null, row, row);
		Intent intent = shadowOf(start).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(TranslateActivity.class, intent).setup().get();
	}

	static WebView web(TranslateActivity screen) {
		return screen.findViewById(R.id.translation);
	}

	static String page(WebView web) {
		// Gives "" before the first loadDataWithBaseURL, so conditions that call contains on it
		// can be polled from the start.
		return shadowOf(web).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	/** Waits for the article of headword, and lets the WebView tell that it has loaded. */
	static String show(WebView web, String headword) throws InterruptedException {
		// Waits for this headword's heading in the markup, not for just any page, because after a
		// link is followed the previous article is still the last one loaded until the new one
		// arrives.
		await(() -> page(web).contains("125%\">" + headword + "<"));
		// The URL passed matches the base URL the activity loads with, as the first test asserts.
		shadowOf(web).getWebViewClient().onPageFinished(web, "fake:/translation");
		return page(web);
	}

	/** The first link of a page that starts with prefix. */
	static String link(String page, String prefix) {
		// The +6 skips the six characters of href=" so that start points at the prefix. For
		// example, href="dict:/1?lang=1#bokhylla" with prefix "dict:" gives
		// dict:/1?lang=1#bokhylla. The page must hold such a link. Entities are turned back into
		// '&' because ampersands are escaped inside HTML attributes.
		int start = page.indexOf("href=\"" + prefix) + 6;
		return page.substring(start, page.indexOf('"', start)).replace("&amp;", "&");
	}

	static boolean follow(WebView web, String url) {
		// True means the client dealt with the URL itself and the WebView must not load it.
		return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
	}

	/** A headword of the list opens its article; its cross-reference opens the other article at its anchor. */
	@Test
	public void headwordOpensItsArticleAndItsCrossReference() throws Exception {
		Start start = StartTest.startApp();
		// Row 11 of the sample is libro.
		WebView web = web(open(start, 11));
		String libro = show(web, "libro");
		assertEquals("fake:/translation", shadowOf(web).getLastLoadDataWithBaseURL().baseUrl);
		// ClientState.translation holds the plain text of the shown article, with the example line
		// after the translation.
		assertTrue(ClientState.translation.getPlainText().toString().contains("bok \nleggere un libro – läsa en bok"));
		assertTrue(follow(web, link(libro, "link:")));
		assertTrue(show(web, "libreria").contains("<a name=\"2\"></a>2. <a href=\"dict:/1?lang=1#bokhylla\">"));
		// The cross-reference ends in loading the anchor of sense 2 on the same base URL.
		assertEquals("fake:/translation#2", shadowOf(web).getLastLoadedUrl());
	}

	/** Back steps through the followed links to each article before, at the scroll position it was left at; a page with no current word stays. */
	@Test
	public void backReturnsToTheArticlesBefore() throws Exception {
		TranslateActivity screen = open(StartTest.startApp(), 11);
		WebView web = web(screen);
		String libro = show(web, "libro");
		// The scroll position is set before the link is left, so that back has to bring it back.
		web.scrollTo(0, 40);
		follow(web, link(libro, "dict:"));
		// The history is now libro, bok, libro, and each back press steps one article earlier.
		follow(web, link(show(web, "bok"), "dict:"));
		show(web, "libro");
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// onKeyDown returning true means back was used for the history and did not close the
		// screen.
		assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		show(web, "bok");
		assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		show(web, "libro");
		assertEquals(40, web.getScrollY());
		// With no current word, the page-finished callback must do nothing and must not fail.
		ClientState.setCurrentWord(null);
		shadowOf(web).getWebViewClient().onPageFinished(web, "fake:/translation");
	}

	/**
	 * info: shows the info page (with the wait hint while it is made), whose http: links buy and
	 * register; mailto:, table: and image: leave the article. The image server answers a request
	 * other than GET with one 404.
	 */
	@Test
	public void linksOfTheArticles() throws Exception {
		Start start = StartTest.startApp();
		// Row 21, the last of the 22 rows, is vino.
		TranslateActivity vino = open(start, 21);
		WebView web = web(vino);
		// Holding the lock on ResourseApp.class keeps the info page from being made, so the wait
		// hint has time to show.
		synchronized (ResourseApp.class) { // holds back the info page's texts: the wait hint shows
			follow(web, link(show(web, "vino"), "info:"));
			// Message 13 queued on the screen's handler shows that the info page has begun; idling
			// for one second then runs the delayed message that shows the hint.
			await(() -> vino.getHandler().hasMessages(13));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertTrue(ShadowDialog.getLatestDialog().isShowing());
		}
		// Once the lock is released the page is made, and the hint is gone by the time its links
		// are there.
		await(() -> page(web).contains(">Buy</a>"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The buy link is handled by opening it as a viewed URL, while the registration link opens
		// a dialog instead.
		assertTrue(follow(web, link(page(web), "http://www.vendor.example/buy")));
		assertEquals("http://www.vendor.example/buy", shadowOf(vino).getNextStartedActivity().getDataString());
		assertTrue(follow(web, link(page(web), "http://Registration")));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		TranslateActivity screen = open(start, 6);
		WebView essere = web(screen);
		String page = show(essere, "essere");
		// mailto: returns false yet still starts an activity with the address.
		assertFalse(follow(essere, link(page, "mailto:")));
		assertEquals("mailto:ordbok@vendor.example", shadowOf(screen).getNextStartedActivity().getDataString());
		follow(essere, link(page, "table:"));
		Intent table = shadowOf(screen).getNextStartedActivity();
		// The table link starts WebImage, which shows the conjugation table as HTML in its own
		// WebView.
		WebImage shown = Robolectric.buildActivity(WebImage.class, table).setup().get();
		assertTrue(shadowOf(shown.webView).getLastLoadDataWithBaseURL().data.contains("<td>noi</td><td>siamo</td>"));

		screen = open(start, 2);
		follow(web(screen), link(show(web(screen), "bandiera"), "image:"));
		Intent image = shadowOf(screen).getNextStartedActivity();
		assertEquals("img", image.getStringExtra("tag"));
		byte[] png = null;
		// Up to 100 tries 10 ms apart, retried only on ConnectException, because the server may
		// not be listening yet.
		for (int i = 0; png == null && i < 100; i++)
			try (InputStream in = new URL(image.getStringExtra("url")).openStream()) {
				png = in.readAllBytes();
			} catch (ConnectException e) {
				Thread.sleep(10); // the server's thread binds its port after it is made
			}
		// A PNG file starts with one byte and then the letters PNG, so bytes 1 to 3 must read
		// "PNG".
		assertEquals("PNG", new String(png, 1, 3));
		URL url = new URL(image.getStringExtra("url"));
		try (Socket socket = new Socket(url.getHost(), url.getPort())) {
			OutputStream out = socket.getOutputStream();
			// A raw HEAD request, because the image server serves only GET. shutdownOutput marks
			// the end of the request.
			out.write(("HEAD " + url.getPath() + " HTTP/1.0\r\n\r\n").getBytes("US-ASCII"));
			socket.shutdownOutput();
			// readNBytes reads until end of stream or 100 bytes, so the server must send exactly
			// this reply and close.
			assertEquals("HTTP/1.0 404 ERR\n\n", new String(socket.getInputStream().readNBytes(100), "US-ASCII"));
		}
	}

	/** A printing key, and a link to a word with several matches, leave the article for Start's input. */
	@Test
	public void keyAndHomonymsReturnToStart() throws Exception {
		Start start = StartTest.startApp();
		TranslateActivity screen = open(start, 16);
		WebView web = web(screen);
		follow(web, link(show(web, "riso"), "dict:"));
		// ris links to riso, which has two entries, so the screen finishes with result code 2
		// instead of showing an article.
		follow(web, link(show(web, "ris"), "dict:"));
		await(screen::isFinishing);
		assertEquals(2, shadowOf(screen).getResultCode());
		// The result is passed back with the screen's own intent as the request, and Start then
		// puts the word into its input.
		shadowOf(start).receiveResult(screen.getIntent(), 2, null);
		await(() -> ResourseApp.getWindowInput().getEditText().getText().toString().equals("riso"));

		// The input is cleared so the next check can only pass on the typed letter.
		ResourseApp.getWindowInput().getEditText().setText("");
		screen = open(start, 0);
		web = web(screen);
		show(web, "acqua");
		// The WebView's key listener is read from View's internal listener holder, since View has
		// no public getter for it.
		View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(web, "mListenerInfo"), "mOnKeyListener");
		keys.onKey(web, KeyEvent.KEYCODE_O, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_O));
		assertTrue(screen.isFinishing());
		shadowOf(start).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), null);
		await(() -> ResourseApp.getWindowInput().getEditText().getText().toString().equals("o"));
	}
}
