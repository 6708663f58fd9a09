package com.evrivo.morphology.jni;

import java.io.IOException;
import java.io.StringReader;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

/**
 * Stands in for the native morphology library. It reads a morphology base, a .prc file with the
 * header INFO 0 ("key=value" lines) and the word forms MORF 0 (lines "form TAB base form TAB form
 * name"), and gives the base forms of a word form.
 */
public class Native {
	/** The header of the open base. */
	public final Properties info = new Properties();
	private final HashMap<String, ArrayList<String>> forms = new HashMap<String, ArrayList<String>>();

	/** Opens path + name + ".prc"; 0 on success. */
	public int open(String path, String name) {
		try {
			byte[] file = Files.readAllBytes(Paths.get(path + name + ".prc"));
			info.load(new StringReader(resource(file, "INFO")));
			for (String line : resource(file, "MORF").split("\n")) {
				String[] f = line.split("\t");
				if (!forms.containsKey(f[0]))
					forms.put(f[0], new ArrayList<String>());
				forms.get(f[0]).add(f[1]);
				forms.get(f[0]).add(f[2]);
			}
			return 0;
		} catch (IOException | RuntimeException e) {
			return 1;
		}
	}

	/** Resource type, id 0, of a .prc: a 76-byte header, a count, then entries of type, id, offset. */
	private static String resource(byte[] file, String type) throws IOException {
		ByteBuffer prc = ByteBuffer.wrap(file);
		int count = prc.getShort(76) & 0xFFFF;
		for (int i = 0; i < count; i++) {
			int entry = 78 + 10 * i, offset = prc.getInt(entry + 6);
			if (prc.getInt(entry) == ByteBuffer.wrap(type.getBytes()).getInt() && prc.getShort(entry + 4) == 0)
				return new String(file, offset, (i + 1 < count ? prc.getInt(entry + 16) : file.length) - offset, StandardCharsets.UTF_8);
		}
		throw new IOException("no " + type);
	}

	/** Pairs of base form and form name; null for a word that is no known form. */
	public String[] getBaseForms(String word) {
		ArrayList<String> found = forms.get(word);
		return found == null ? null : found.toArray(new String[found.size()]);
	}

	public void close() {
		forms.clear();
	}
}
