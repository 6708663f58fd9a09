/*
 * Reads the buy address from resources, and opens any address in whichever app handles viewing it.
 */
package com.evrivo.italian_swedish.compact;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the page where the full dictionary is bought.
 */
final class WindowBuy {

	/** The buy address, the string buy_url. */
	static String buyUri(Context context) {
		return context.getString(R.string.buy_url);
	}

	/** Opens url in the browser. */
	static void open(Context context, String url) {
		// With no app able to view the address, startActivity throws ActivityNotFoundException.
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
