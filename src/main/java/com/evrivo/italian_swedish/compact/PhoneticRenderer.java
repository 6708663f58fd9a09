/*
 * Decides once, from the app's assets, whether pages get a CSS rule that sets transcriptions in
 * the bundled font. init must run first; until then getStyle returns an empty string.
 */
package com.evrivo.italian_swedish.compact;

import android.content.Context;

import java.io.IOException;
import java.util.Arrays;

/**
 * Transcriptions are shown in the font the app ships (assets/fonts/DejaVuSans.ttf), which has the
 * phonetic letters.
 */
public final class PhoneticRenderer {

	private static String style = "";

	/** Looks for the font once; the pages then name it for their transcriptions. */
	public static void init(Context context) {
		try {
			if (Arrays.asList(context.getAssets().list("fonts")).contains("DejaVuSans.ttf"))
				style = "@font-face{font-family:phonetic;src:url(file:///android_asset/fonts/DejaVuSans.ttf)}.ph{font-family:phonetic}";
		} catch (IOException e) {
			// When the asset listing fails, the style keeps its previous value, which is empty on
			// the first call.
			e.printStackTrace();
		}
	}

	/** The style sheet rule for class "ph"; empty without the font. */
	static String getStyle() {
		return style;
	}
}
