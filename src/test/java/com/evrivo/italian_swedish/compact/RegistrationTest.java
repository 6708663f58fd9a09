/*
 * Robolectric tests of registration state: how it is shown on the about page, and how the register
 * dialog and the guard check at start change it. page polls the WebView's last loaded HTML until
 * it holds the given text. ok presses the newest dialog's positive button and runs the main looper
 * so the click's handler takes effect. The guard test seeds the shared preferences before
 * startApp, so the start-up check finds an old activation. For the length of that call it runs a
 * GuardServer at the app's configured guard URL.
 */
package com.evrivo.italian_swedish.compact;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import com.evrivo.guard.GuardServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

	/** The page the WebView last got, once it holds text (waits for the translation). */
	static String page(WebView web, String text) throws InterruptedException {
		// The loop runs at most 400 rounds of 25 ms, about 10 seconds, idling the looper each
		// round so posted page loads arrive. With "" the first loaded page is enough. If the text
		// never appears, the last page is returned anyway and the caller's assertion fails. If
		// nothing was loaded at all, the final read throws a NullPointerException.
		for (int i = 0; i < 400; i++) {
			if (shadowOf(web).getLastLoadDataWithBaseURL() != null && shadowOf(web).getLastLoadDataWithBaseURL().data.contains(text))
				break;
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	/** The positive button of the dialog shown last. */
	static void ok() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling lets the click's posted work run before the next dialog is read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Menu item 2 opens the about page: not registered, and the sample's 22 entries. */
	@Test
	public void aboutSaysNotRegistered() throws Exception {
		Start start = StartTest.startApp();
		shadowOf(start).clickMenuItem(2);
		// Robolectric does not launch the started intent, so the intent is fed into a new
		// AboutActivity built by hand.
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
		String html = page(about.findViewById(R.id.browser_view), "");
		assertTrue(html.contains(about.getString(R.string.text_notregistered)));
		assertTrue(html.contains("Entries: 22<BR>"));
	}

	/**
	 * vino's info link shows the info page; its registration link offers the register dialog, whose
	 * code is refused by the licence check: the app stays unregistered and says so.
	 */
	@Test
	public void submittedCodeIsRefused() throws Exception {
		Start start = StartTest.startApp();
		// In the sample dictionary, the last row of Start's list is vino.
		shadowOf(start.getListView()).performItemClick(start.getListAdapter().getCount() - 1); // vino
		TranslateActivity tr = Robolectric.buildActivity(TranslateActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
		WebView web = tr.findViewById(R.id.translation);
		WebViewClient client = shadowOf(web).getWebViewClient();
		assertTrue(page(web, "vino").contains("href=\"info:/1#0\""));
		// Calling the client's URL hook directly acts as the tap on the info link.
		client.shouldOverrideUrlLoading(web, "info:/1#0");
		String registration = "http://Registration/com.evrivo.italian_swedish.compact";
		assertTrue(page(web, "Registration").contains("<a href=\"" + registration + "\">Register</a>"));
		client.shouldOverrideUrlLoading(web, registration);
		// The first ok accepts the registration offer, which brings up the dialog with the three
		// code fields.
		ok();
		WindowRegister.codeFields[0].setText("ABCDE");
		// Five characters in a code field move the focus on to the next field.
		assertTrue(WindowRegister.codeFields[1].isFocused());
		WindowRegister.codeFields[1].setText("FGHIJ");
		WindowRegister.codeFields[2].setText("KLMNO");
		// The second ok submits the code. The dialog shown next must carry the not-registered
		// message.
		ok();
		assertEquals(start.getString(R.string.text_notregistered), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		assertFalse(ClientState.isRegistered());
		assertFalse(Start.getPrefs(start).getBoolean("registered", false));
	}

	/** A serial activated over 90 days ago is asked of the guard at start; its refusal clears it. */
	@Test
	public void guardRefusalClearsSerial() throws Exception {
		SharedPreferences prefs = Start.getPrefs(RuntimeEnvironment.getApplication());
		// A lastActivation of 1 lies far more than 90 days back, so startApp must ask the guard.
		prefs.edit().putString("sn", "ABCDE-FGHIJ-KLMNO").putLong("lastActivation", 1L).putBoolean("registered", true)
				.putString("reg.1230263126", "1,2,3").commit(); // "ITSV", the string id
		GuardServer server = GuardServer.start(RuntimeEnvironment.getApplication().getString(R.string.guard_url));
		// finally closes the server even when startApp throws, so no listener is left running for
		// later tests.
		try {
			assertNotNull(StartTest.startApp().getListAdapter());
		} finally {
			server.close();
		}
		// After the refusal the serial is gone, lastActivation is 0 and the stored reg entry is
		// zeroed.
		assertNull(prefs.getString("sn", null));
		assertEquals(0L, prefs.getLong("lastActivation", -1));
		assertEquals("0,0,0", prefs.getString("reg.1230263126", null));
		assertFalse(ClientState.isRegistered());
	}
}
