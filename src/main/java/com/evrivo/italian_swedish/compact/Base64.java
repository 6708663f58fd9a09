/*
 * Turns a Serializable into a single-line Base64 string and back through Java serialization. The
 * class name shadows android.util.Base64, so the platform class is written out in full.
 */
package com.evrivo.italian_swedish.compact;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Serialized objects as Base64 text, for keeping them in the preferences.
 */
public final class Base64 {

	private Base64() {
	}

	public static String encodeObject(Serializable object) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(object);
		// Closing flushes the object stream before its bytes are taken.
		out.close();
		return android.util.Base64.encodeToString(bytes.toByteArray(), android.util.Base64.NO_WRAP);
	}

	public static Object decodeObject(String text) throws IOException, ClassNotFoundException {
		// DEFAULT decoding also accepts text that contains line breaks, so strings from either
		// encoder can be read.
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(android.util.Base64.decode(text, android.util.Base64.DEFAULT)));
		try {
			return in.readObject();
		} finally {
			in.close();
		}
	}
}
