/*
 * Encodes a bitmap as PNG and returns the bytes as base64 text, the form an inline image in
 * generated HTML takes.
 */
package com.evrivo.italian_swedish.compact;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

final class TranslationUtils {

	/** The bitmap as PNG in base64, for a data: URI in a page. */
	static String toBase64(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		// NO_WRAP keeps the whole encoding on one line, with no line breaks inside it.
		return android.util.Base64.encodeToString(out.toByteArray(), android.util.Base64.NO_WRAP);
	}
}
