/*
 * A BroadcastReceiver tied to one DictionaryProvider that answers every intent it receives the
 * same way, by calling initEngine; the filter it is registered with decides which events arrive.
 */
package com.evrivo.italian_swedish.compact;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the provider's dictionaries when storage is mounted or ejected, since a downloaded base
 * may have come or gone.
 */
final class MediaStateReceiver extends BroadcastReceiver {

	final DictionaryProvider provider;

	MediaStateReceiver(DictionaryProvider provider) {
		this.provider = provider;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		provider.initEngine();
	}
}
