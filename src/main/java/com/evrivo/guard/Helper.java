/*
 * Static helpers for the guard check. requestGuardAnswer runs one HTTP request on the calling
 * thread's own looper and blocks until GuardResponseHandler quits it. The save methods write to
 * the preferences from Start.getPrefs with a synchronous commit.
 */
package com.evrivo.guard;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evrivo.italian_swedish.compact.Start;

public class Helper {

	public static void requestGuardAnswer(final Context context, final String sn, final Handler handler)
	{
		final Message replyMessage = Message.obtain(handler);

		// Must come before the handler is created, because the handler binds to this thread's
		// looper. It throws if the thread already has a looper, so the caller must be a thread
		// without one.
		Looper.prepare();

		Request httpRequest = RequestUtils.createRequest(context, sn);
		new HttpEngine().execute(httpRequest, new GuardResponseHandler(context, replyMessage));

		Looper.loop();
	}

	public static boolean saveLastActivation(final Context context, final long time)
	{
		boolean result = false;
		SharedPreferences.Editor e = Start.getPrefs(context).edit();
		e.putLong("lastActivation", time);
		// commit writes synchronously and returns whether the write succeeded.
		result = e.commit();
		return result;
	}

	public static boolean saveSerialNumber(final Context context, final String sn)
	{
		boolean result=false;
		SharedPreferences.Editor e = Start.getPrefs(context).edit();
		// Storing null for "sn" removes the key.
		e.putString("sn", sn);
		result = e.commit();
		return result;
	}
}
