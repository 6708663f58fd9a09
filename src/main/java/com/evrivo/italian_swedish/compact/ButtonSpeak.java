/*
 * Manages the speech input button of Start. The constructor hides the button and checks for an
 * activity that handles speech recognition. If one exists, it asks the recognizer for its voice
 * details through an ordered broadcast handled by LanguageReceiver. languageMap maps source ISO
 * codes to recognizer locales. updateVisibility shows the button only for a source language in the
 * map, and startRecognition launches recognition with that locale.
 */
package com.evrivo.italian_swedish.compact;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.widget.ImageButton;

import java.util.HashMap;
import java.util.List;

public class ButtonSpeak {

	Start start;

	HashMap languageMap = new HashMap();

	private boolean voiceAvailable;

	private ImageButton button;

	public ButtonSpeak(Start start) {
		// Seeds English, so it is in the map even if no language list arrives.
		languageMap.put("en", "en-AU");

		this.start = start;
		button = (ImageButton) this.start.findViewById(R.id.speech);
		button.setVisibility(ImageButton.GONE);
		PackageManager pm = this.start.getPackageManager();
		List activities = pm.queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);

		if (activities.size() != 0) {
			button.setOnClickListener(new SpeakClickListener(this));
			button.setFocusable(true);
			voiceAvailable = true;
			Handler handler = new LanguageHandler(this);
			Message msg = Message.obtain(handler);
			try {
				// The field and method are reached by reflection, so if they are absent this
				// throws and is caught. The handler then gets msg directly instead of through the
				// receiver.
				Class rec = Class.forName(RecognizerIntent.class.getName());
				String extra_supported_languages = (String) rec.getField("EXTRA_SUPPORTED_LANGUAGES").get(null);
				Intent i = (Intent) rec.getDeclaredMethod("getVoiceDetailsIntent", Context.class).invoke(null,
						this.start);
				this.start.sendOrderedBroadcast(i, null, new LanguageReceiver(this, extra_supported_languages, msg,
						handler), null, -1, null, null);
			} catch (Exception e) {
				handler.sendMessage(msg);
			}
		} else {
			button.setVisibility(ImageButton.GONE);
			voiceAvailable = false;
		}
	}

	// Launches speech recognition for the current source language
	static void startRecognition(ButtonSpeak speak) {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
		intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);
		String language = speak.start.getDirection().getSource().getIsoCode();
		// English always requests en-US, although the map holds en-AU for it; other languages use
		// the map value, which is null if missing.
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language.equals("en") ? "en-US" : (String) speak.languageMap.get(language));
		// Started with request code 2.
		speak.start.startActivityForResult(intent, 2);
	}

	public final void updateVisibility() {
		// Before the dictionary is loaded there is no direction: Start updates the button once it is.
		if (voiceAvailable && start.getDictionary() != null) {
			String direction = start.getDirection().getSource().getIsoCode();
			if (!languageMap.containsKey(direction)) {
				button.setVisibility(ImageButton.GONE);
			} else {
				button.setVisibility(ImageButton.VISIBLE);
			}
		}
	}

}
