package com.evrivo.italian_swedish.compact;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;

/**
 * The translation screen. It asks the launcher for the word it is started with and shows the
 * article once the translation is done; a wait hint shows when it takes long.
 */
public class TranslateActivity extends Activity {

	/** False while a page loads. */
	boolean enabled = true;
	private WindowTranslate window;
	private WindowTranslate$ProgressHandler handler;

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.translate);
		handler = new WindowTranslate$ProgressHandler(this);
		Launcher launcher = Launcher.getInstance();
		if (launcher == null) {
			finish();
			return;
		}
		window = new WindowTranslate(this);
		handler.window = window;
		launcher.setTranslateActivity(this);
		Intent intent = getIntent();
		launcher.requestWordId(intent.getStringExtra("word"), intent.getIntExtra("dictId", 0), intent.getIntExtra("wordId", -1));
	}

	public final Handler getHandler() {
		return handler;
	}

	/** Shows the wait hint after the delay, unless the translation ends first. */
	public final void setHintDelay(long delay) {
		handler.removeMessages(13);
		handler.sendEmptyMessageDelayed(13, delay);
	}

	/** The plain text of the article shown; the screen shows its HTML and keeps no text. */
	public final void setTranslationText(String text) {
	}

	/** Shows a translation made outside the dictionary, such as a phrase's. */
	public final void show(final CharSequence html) {
		runOnUiThread(new Runnable() {
			public void run() {
				window.show(html);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && window != null && window.goBack())
			return true;
		return super.onKeyDown(keyCode, event);
	}
}
