/*
 * Shows a message that names browser settings chosen by API level, in two steps: step 1 shows the
 * message layout, step 2 the keyboard layout. Back at step 1 closes with RESULT_OK and a
 * showMessageVirtualKeyboard flag taken from keyboardOn, which starts true. Back at step 2 returns
 * to the message.
 */
package com.evrivo.italian_swedish.compact;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

public class IncomingMessageDialog extends Activity {

	LinearLayout messageLayout;

	LinearLayout keyboardLayout;

	CheckBox checkBox;

	/**
	 * 1 while the message shows and 2 while the keyboard layout shows; any other value makes Back
	 * do nothing.
	 */
	int step;

	boolean keyboardOn;

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.incominmessagedialog);

		this.messageLayout = (LinearLayout) this
				.findViewById(R.id.messageLayout);
		this.keyboardLayout = (LinearLayout) this
				.findViewById(R.id.keyboardLayout);
		this.checkBox = (CheckBox) this.findViewById(R.id.checkBox);
		this.keyboardLayout.setVisibility(View.GONE);
		this.keyboardOn = true;
		this.step = 1;
		TextView tV = (TextView) this.findViewById(R.id.message);
		int id;
		try {
			// Build.VERSION.SDK is a string, so a value that does not parse falls back to the
			// older text.
			int apiLevel = Integer.parseInt(Build.VERSION.SDK);
			// before Android 2.0
			if (apiLevel < 5) {
				id = R.string.android_0_browser_settings;
			} else {
				// Android 2.0+
				id = R.string.android_1_browser_settings;
			}
		} catch (NumberFormatException e) {
			id = R.string.android_0_browser_settings;
		}
		tV.setText(getString(R.string.misscontent_messsage, getString(id)));
		this.findViewById(R.id.btnYes).setOnClickListener(new MarketClickListener(this));
		this.findViewById(R.id.btnNo).setOnClickListener(new DeclineClickListener(this));
		this.findViewById(R.id.btnReturn).setOnClickListener(new AcceptClickListener(this));
	}
	
	final void finishWithResult() {
		Intent intent = new Intent();
		intent.putExtra("showMessageVirtualKeyboard", keyboardOn);
		setResult(RESULT_OK, intent);
		finish();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			switch (step) {
			case 1:
				finishWithResult();
				break;
			case 2:
				keyboardLayout.setVisibility(View.GONE);
				messageLayout.setVisibility(View.VISIBLE);
				step = 1;
				break;
			default:
				break;
			}
			// Back is always consumed, so the system never closes the activity on its own.
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

}
