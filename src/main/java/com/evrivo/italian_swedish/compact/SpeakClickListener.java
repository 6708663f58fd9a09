package com.evrivo.italian_swedish.compact;

import android.view.View;

/**
 * Forwards a click on the speak button to ButtonSpeak.startRecognition with its owner.
 */
final class SpeakClickListener implements View.OnClickListener
{
	final ButtonSpeak speak;
	
	SpeakClickListener(ButtonSpeak speak)
	{
		this.speak = speak;
	}
	
	@Override
	public void onClick(View v) { ButtonSpeak.startRecognition(speak); }
}
