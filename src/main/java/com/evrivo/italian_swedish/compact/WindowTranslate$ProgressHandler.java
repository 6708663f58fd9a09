/*
 * Shows and hides an indeterminate wait dialog in answer to messages posted to this handler. When
 * a WindowTranslate is attached, it redraws that window's article once the wait ends.
 */
package com.evrivo.italian_swedish.compact;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

/**
 * Drives a screen's wait hint: 13 shows it, 14 hides it and shows the translation when the
 * screen has one.
 */
public class WindowTranslate$ProgressHandler extends Handler {

	final ProgressDialog dialog;
	WindowTranslate window;

	public WindowTranslate$ProgressHandler(Activity activity) {
		dialog = new ProgressDialog(activity);
		dialog.setIndeterminate(true);
		dialog.setMessage(activity.getString(R.string.wait));
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 13:
			dialog.show();
			break;
		case 14:
			// Removing any 13 still queued keeps it from reopening the dialog after this hide.
			removeMessages(13);
			dialog.dismiss();
			if (window != null)
				window.showTranslation();
			break;
		default:
			super.handleMessage(message);
		}
	}
}
