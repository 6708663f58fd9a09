package com.evrivo.italian_swedish.compact;

import android.content.SharedPreferences;

/**
 * Keeps the registration data of a dictionary in the preferences, under "reg." and the id.
 */
public final class RegistrationService {
	private final SharedPreferences prefs;

	private RegistrationService(SharedPreferences prefs) {
		this.prefs = prefs;
	}

	public static RegistrationService getInstance(SharedPreferences prefs) {
		return new RegistrationService(prefs);
	}

	/**
	 * Stores data, its numbers joined by commas; all zeros clear a registration. now writes at
	 * once, otherwise in the background.
	 */
	public void saveRegistration(int id, int[] data, boolean now) {
		StringBuilder value = new StringBuilder();
		for (int i = 0; i < data.length; i++)
			value.append(i == 0 ? "" : ",").append(data[i]);
		SharedPreferences.Editor e = prefs.edit().putString("reg." + id, value.toString());
		if (now)
			e.commit();
		else
			e.apply();
	}
}
