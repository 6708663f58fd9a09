/*
 * List activity base that defers sound playback. playSound posts a message to BaseActivityHandler
 * 10 ms later, carrying the sound index and dictionary id. It also remembers the row holder in
 * pendingViews, keyed by that message.
 */
package com.evrivo.italian_swedish.compact;

import android.app.ListActivity;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import java.util.WeakHashMap;

public class BaseActivity
extends ListActivity
implements IPlaySound
{
    /**
     * Weak keys let an entry drop once nothing else refers to its message.
     */
    WeakHashMap pendingViews = new WeakHashMap();

	private Handler handler = new BaseActivityHandler(this);

	Message obtainMessage(int what, int position) {
		Message msg = Message.obtain(handler, what);
		// playSound stores the sound index under this "position" key.
		msg.getData().putInt("position", position);
		return msg;
	}

	@Override
	public final void playSound(ViewHolderList vh, int dictId) {
		// message 0 asks the handler to play the sound
		Message msg = obtainMessage(0, vh.soundIndex);
		msg.getData().putInt("dictId", dictId);
		pendingViews.put(msg, vh);

		handler.sendMessageDelayed(msg, 10);
	}

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must run before any content view is set, so subclasses set theirs after super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Makes the hardware volume keys adjust media volume while this activity is shown.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	protected Launcher launcher;

}
