/*
 * Robolectric tests of the intent-driven EvrivoService, the ManagerService that gathers every
 * dictionary app's infos, and the bound RemoteEvriVoService. ask starts EvrivoService with an
 * action under this package's prefix and extras given as key/value pairs, then waits with
 * awaitBroadcast for a broadcast beyond the count taken before the request. Only the broadcast
 * sent last is returned. The manager test has to run the services the manager starts by hand, and
 * it sends another app's reply itself. The remote test binds two interfaces of one service and
 * polls a callback that answers asynchronously.
 */
package com.evrivo.italian_swedish.compact;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.evrivo.italian_swedish.compact.remote.EvrivoService;
import com.evrivo.italian_swedish.compact.remote.ManagerService;
import com.paragon.Iservice.IEvrivoService;
import com.paragon.Iservice.IRemoteService;
import com.paragon.Iservice.IRemoteServiceCallback;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The request service, the manager and the bound remote service on the sample dictionary. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

	/**
	 * APP is the prefix of the request actions and of the service names in the info replies, such
	 * as APP + "1".
	 */
	private static final String APP = "com.evrivo.italian_swedish.compact.";
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The service is created on the first ask and reused, so all requests in one test reach the
	 * same instance.
	 */
	private ServiceController<EvrivoService> service;

	/** Starts the request service with the request and waits for the broadcast it answers with. */
	private Intent ask(String action, Object... extras) throws InterruptedException {
		Intent request = new Intent(APP + action);
		// Extras alternate key and value. An Integer value goes in as an int extra and any other
		// value is cast to String, so a value of another type throws ClassCastException.
		for (int i = 0; i < extras.length; i += 2)
			if (extras[i + 1] instanceof Integer)
				request.putExtra((String) extras[i], (Integer) extras[i + 1]);
			else
				request.putExtra((String) extras[i], (String) extras[i + 1]);
		if (service == null)
			service = Robolectric.buildService(EvrivoService.class).create();
		// The broadcast count taken before the request lets awaitBroadcast tell the reply from
		// earlier broadcasts.
		int sent = shadowOf(app).getBroadcastIntents().size();
		// startCommand passes flags 0 and start id 1.
		service.withIntent(request).startCommand(0, 1);
		return awaitBroadcast(sent);
	}

	private Intent awaitBroadcast(int sent) throws InterruptedException {
		List<Intent> sentIntents = shadowOf(app).getBroadcastIntents();
		// The loop waits up to 200 rounds of 20 ms while no broadcast beyond sent has appeared,
		// idling the looper each round. It then returns the latest broadcast in any case, so a
		// timeout shows up as a failed assertion on the wrong intent.
		for (int i = 0; i < 200 && sentIntents.size() <= sent; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return sentIntents.get(sentIntents.size() - 1);
	}

	/** Infos of both directions, an article (of an inflected form too), a word by index, article ids of homonyms. */
	@Test
	public void evrivoServiceAnswersRequests() throws Exception {
		Intent info = ask("GET_ALL_INFO", "language", "it");
		assertEquals("com.paragon.evrivo.action.RECEIVE_ALL_INFO", info.getAction());
		// The reply carries two names, one per dictionary direction, with a bundle of infos under
		// each name.
		assertEquals(2, info.getStringArrayExtra("names").length);
		android.os.Bundle first = info.getBundleExtra(APP + "1");
		assertEquals("Italiano-Svenska", first.getString("dictName"));
		assertEquals(22, first.getInt("countArticles"));
		Intent article = ask("GET_ARTICLE", "word", "case", "contentType", "text/plain");
		assertEquals("com.paragon.evrivo.action.RECEIVE_ARTICLE", article.getAction());
		// "case" is an inflected form, so the article returned is casa's.
		assertTrue(article.getStringArrayListExtra("data").get(0).startsWith("casa [ˈkaːsa]"));
		assertTrue(ask("GET_ARTICLE", "word", "hus", "contentType", "text/plain").getStringArrayListExtra("data").get(0).startsWith("hus"));
		// Here the article is looked up by its id within dictionary 2 instead of by word.
		article = ask("GET_ARTICLE", "articleId", 2, "dictId", 2, "contentType", "text/html");
		assertTrue(article.getStringArrayListExtra("data").get(0).contains(">bokhylla<"));
		assertEquals("buono", ask("GET_ARTICLE_NAME", "articleId", 3).getStringExtra("data"));
		// riso has two homonym articles, with ids 16 and 17.
		assertEquals(Arrays.asList(16, 17), ask("FIND_ARTICLES", "word", "riso").getIntegerArrayListExtra("data"));
	}

	/** Error 1 for a bad request or index, error 4 with the similar words for an unknown word. */
	@Test
	public void evrivoServiceReportsErrors() throws Exception {
		// text/rtf is not a content type the service serves, so it answers with error 1.
		assertEquals("1", ask("GET_ARTICLE", "word", "casa", "contentType", "text/rtf").getStringExtra("error"));
		// Id 22 lies one past the last of the 22 articles, which run from 0 to 21.
		assertEquals("1", ask("GET_ARTICLE_NAME", "articleId", 22).getStringExtra("error"));
		// FIND_ARTICLES without a word is a bad request.
		assertEquals("1", ask("FIND_ARTICLES").getStringExtra("error"));
		// "cas" is not a word of the dictionary, so error 4 comes with the similar words "casa"
		// and "cane".
		Intent similar = ask("GET_ARTICLE", "word", "cas", "contentType", "text/plain");
		assertEquals("4", similar.getStringExtra("error"));
		assertEquals(Arrays.asList("casa", "cane"), similar.getStringArrayListExtra("data"));
	}

	/**
	 * The manager answers GET_MANAGER, asks each dictionary app for its infos and broadcasts them
	 * together; started again, it waits for each app's answer anew, another app's too.
	 */
	@Test
	public void managerCollectsTheServices() throws Exception {
		app.sendOrderedBroadcast(new Intent("com.paragon.evrivo.action.GET_MANAGER"), null);
		// The count 1 covers the GET_MANAGER broadcast itself, so the wait is for the answer that
		// follows it.
		assertEquals("com.evrivo.italian_swedish.compact", awaitBroadcast(1).getStringExtra("manager"));
		ServiceController<ManagerService> manager = Robolectric.buildService(ManagerService.class).create().startCommand(0, 1);
		// The manager's request to this app is only recorded, so the test runs it by building an
		// EvrivoService with that intent.
		Intent request = shadowOf(app).getNextStartedService();
		assertEquals(APP + "GET_ALL_INFO", request.getAction());
		int sent = shadowOf(app).getBroadcastIntents().size();
		Robolectric.buildService(EvrivoService.class, request).create().startCommand(0, 1);
		// sent + 1 waits for two new broadcasts: the app's info answer, then the manager's
		// combined RECEIVE_SERVICES.
		Intent services = awaitBroadcast(sent + 1);
		assertEquals("com.paragon.evrivo.action.RECEIVE_SERVICES", services.getAction());
		String[] names = services.getStringArrayExtra("names");
		// The names are sorted because the reply gives no fixed order.
		Arrays.sort(names);
		assertArrayEquals(new String[] {APP + "1", APP + "2"}, names);
		assertEquals("Svenska-Italiano", services.getBundleExtra(APP + "2").getString("dictName"));
		ResolveInfo other = new ResolveInfo();
		other.activityInfo = new ActivityInfo();
		other.activityInfo.packageName = "other";
		other.activityInfo.name = "other.Main";
		// A second app now answers the all-evrivo MAIN intent, so the next manager round must also
		// wait for that package.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("com.paragon.all_evrivo.action.MAIN"), other);
		manager.startCommand(0, 2);
		// Started services are skipped until the request to this app turns up, since the other app
		// is asked as well.
		do
			request = shadowOf(app).getNextStartedService();
		while (!request.getAction().startsWith(APP));
		sent = shadowOf(app).getBroadcastIntents().size();
		Robolectric.buildService(EvrivoService.class, request).create().startCommand(0, 1);
		awaitBroadcast(sent);
		// The other app's answer is sent by the test as a RECEIVE_ALL_INFO broadcast that names
		// one dictionary.
		app.sendBroadcast(new Intent("com.paragon.evrivo.action.RECEIVE_ALL_INFO").putExtra("names", new String[] {"other.1"}));
		shadowOf(Looper.getMainLooper()).idle();
		List<Intent> round = shadowOf(app).getBroadcastIntents();
		// The scan finds the first RECEIVE_SERVICES at or after sent. Its three names are this
		// app's two plus other.1.
		while (!round.get(sent).getAction().endsWith("RECEIVE_SERVICES"))
			sent++;
		assertEquals(3, round.get(sent).getStringArrayExtra("names").length);
	}

	/** The bound binders: dictionary ids, a source text, the reverse word, a source update heard by a callback, a sound on the external storage alone. */
	@Test
	public void remoteServiceAnswersItsBinder() throws Exception {
		ClientState.setInitialized(false); // Start never ran
		Service remote = Robolectric.buildService(RemoteEvriVoService.class).create().get();
		// The same service returns a different binder for each bind intent action.
		IEvrivoService evrivo = IEvrivoService.Stub.asInterface(remote.onBind(new Intent(IEvrivoService.class.getName())));
		IRemoteService callbacks = IRemoteService.Stub.asInterface(remote.onBind(new Intent(IRemoteService.class.getName())));
		final String[] heard = new String[1];
		callbacks.registerCallback(new IRemoteServiceCallback.Stub() {
			@Override
			public void onSourceChanged(String source, boolean isSourceForRecognition) {
				heard[0] = source;
			}
		});
		assertTrue(evrivo.isReady());
		assertEquals(1, evrivo.getCurrentDictionaryId());
		assertEquals(2, evrivo.getReverseDictionaryId());
		Uri casa = Start.buildUri(1, 5, "casa");
		assertEquals("casa", evrivo.getSourceText(casa, true));
		assertTrue(evrivo.getSourceText(casa, false).contains("hus"));
		// An unknown article id gives an empty string.
		assertEquals("", evrivo.getSourceText(Uri.parse("dict:/1?id=99"), true));
		assertEquals(10, evrivo.getReverseWordId(Uri.parse("dict:/1#hus")));
		// The callback answers asynchronously, so heard is polled for up to 100 rounds of 20 ms.
		evrivo.requestSourceUpdate(Start.buildUri(1, 0, "acqua"));
		for (int i = 0; i < 100 && heard[0] == null; i++)
			Thread.sleep(20);
		assertEquals("dd", heard[0]);
		File wav = new File(Environment.getExternalStorageDirectory(), "acqua.wav");
		// A file longer than 44 bytes holds sample data beyond the standard WAV header.
		assertTrue(evrivo.exportSound(wav.getPath(), 1, 1) && wav.length() > 44);
		File own = new File(app.getFilesDir(), "acqua.wav");
		// A path in the app's own files directory is refused, and no file is created there.
		assertFalse(evrivo.exportSound(own.getPath(), 1, 1) || own.exists());
		// A path that leaves the external storage directory through ".." is refused.
		assertFalse(evrivo.exportSound(wav.getParent() + "/../acqua.wav", 1, 1));
		assertEquals(8000, evrivo.getFrequency(1, 1));
	}
}
