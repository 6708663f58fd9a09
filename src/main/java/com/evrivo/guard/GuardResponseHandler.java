/*
 * Handles the single reply of the guard HTTP request on the looper thread that
 * Helper.requestGuardAnswer sets up. A message with what 1 carries a numeric answer that either
 * wipes the stored registration or records the current time as the last activation. The caller's
 * reply message is then sent and the looper quit, which lets requestGuardAnswer return.
 */
package com.evrivo.guard;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.evrivo.italian_swedish.compact.ClientState;
import com.evrivo.italian_swedish.compact.R;
import com.evrivo.italian_swedish.compact.RegistrationService;
import com.evrivo.italian_swedish.compact.Start;

final class GuardResponseHandler extends Handler {
	final Context context;
	final Message replyMessage;

	GuardResponseHandler(Context _context, Message message) {
		super();
		this.context = _context;
		this.replyMessage = message;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		try {
			if (message.what == 1) {
				String data = (String) message.obj;
				// Whitespace is trimmed first. A non-numeric answer throws NumberFormatException,
				// which is handled below like any failure.
				int answer = Integer.parseInt(data.trim());
				Log.i("EvriVo", "Guard answer:" + answer);
				// Answers other than 0 to 4 change nothing but still send the reply.
				switch (answer) {
					case 0:
					case 3:
						clearRegistration(context);
						break;
					case 1:
					case 2:
					case 4:
						Helper.saveLastActivation(context, System.currentTimeMillis());
						break;
				}
				// The same reply message goes out on every path, so it marks completion rather
				// than the outcome.
				replyMessage.sendToTarget();// result!
			} else {
				replyMessage.sendToTarget();// fail!
			}
		} catch (Exception e) {
			replyMessage.sendToTarget();// fail!
		} finally {
			// Quitting in finally ends Looper.loop in requestGuardAnswer on every path.
			getLooper().quit();
		}
	}

	// Drops the stored serial number and activation and resets the registration data
	private void clearRegistration(final Context context) {
		Helper.saveSerialNumber(context, null);
		Helper.saveLastActivation(context, 0L);
		ClientState.setRegistered(false);
		RegistrationService registrationService = RegistrationService.getInstance(Start.getPrefs(context));
		String id_s = context.getString(R.string.id);
		// Packs the low byte of each of the first four characters, first one highest. For example,
		// codes 0x41, 0x42, 0x43 and 0x44 give 0x41424344. The string needs at least four
		// characters.
		int reg_id = (((int) id_s.charAt(0) & 0xFF) << 24) + (((int) id_s.charAt(1) & 0xFF) << 16) + (((int) id_s.charAt(2) & 0xFF) << 8) + ((int) id_s.charAt(3) & 0xFF);
		registrationService.saveRegistration(reg_id, new int[] { 0, 0, 0 }, true);
		ClientState.setPreferences(Start.getPrefs(context));
	}

}
