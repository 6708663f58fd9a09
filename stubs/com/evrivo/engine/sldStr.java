package com.evrivo.engine;

/**
 * Stands in for the engine's string rules: words compare without regard to case.
 */
public class sldStr {

	/** Compares two '\0'-terminated words as the word lists are sorted; 0 when equal. */
	public static int strWCmp(char[] a, char[] b) {
		return key(a).compareTo(key(b));
	}

	private static String key(char[] s) {
		int n = 0;
		while (n < s.length && s[n] != 0)
			n++;
		return new String(s, 0, n).toLowerCase();
	}
}
