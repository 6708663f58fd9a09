/*
 * Builds the guard server Request from two string resources and a serial number.
 */
package com.evrivo.guard;

import android.content.Context;
import android.net.Uri;

import com.evrivo.italian_swedish.compact.R;

final class RequestUtils {

	/**
	 * Asks the guard server whose address is the string guard_url about the serial number sn of
	 * the product named by the string id.
	 */
	static Request createRequest(Context context, String sn) {
		// Both values go through Uri.encode, so a serial such as a&b stays one value and cannot
		// add a query parameter.
		return new Request(context.getString(R.string.guard_url) + "?sn=" + Uri.encode(sn)
				+ "&id=" + Uri.encode(context.getString(R.string.id)));
	}
}
