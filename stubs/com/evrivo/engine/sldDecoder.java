package com.evrivo.engine;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Stands in for the engine's decoder of a dictionary base read through an sldPRC. Part p of a base
 * has a header (resource INFO p) and a word list (WORD p, lines "word TAB article TAB sound TAB
 * gloss TAB link", sorted without regard to case); part 0 is the dictionary, part 1 the inflected
 * forms of its words. An article (ARTC n) is lines of a code, a space and a text: H headword,
 * P transcription, G grammar, T translation (a word of the reverse dictionary), E example,
 * R reference to a word of this dictionary (word#anchor: to that anchor of its article), A anchor,
 * K plain text, U a web or mail address and its text, S sound id, I picture id (IMGE n), B table id
 * (TABL n, HTML), / line break, * the rest is for registered users only (text: the info page that
 * says so). Info pages are INFT n in the same markup.
 */
public class sldDecoder implements IDictionary, IPairDictionary, IMultimediaDictionary, IBrandDictionary, IFilteredDictionary {
	private final sldPRC prc;
	private final sldTranslatorListener[] listeners;
	private final sldInfo info;
	private final String[][] words;
	private int[] ids;
	private sldDecoder pair;

	public sldDecoder(sldPRC prc, sldTranslatorListener[] listeners, int part) throws sldExceptionResource {
		this.prc = prc;
		this.listeners = listeners;
		Properties header = new Properties();
		try {
			header.load(new StringReader(read("INFO", part)));
		} catch (IOException e) {
			throw new sldExceptionResource(516);
		}
		info = new sldInfo(header);
		String[] lines = read("WORD", part).split("\n");
		words = new String[lines.length][];
		for (int i = 0; i < lines.length; i++)
			words[i] = lines[i].split("\t", -1);
	}

	private sldDecoder(sldDecoder base, int[] ids) {
		prc = base.prc;
		listeners = base.listeners;
		info = base.info;
		pair = base.pair;
		words = new String[ids.length][];
		for (int i = 0; i < ids.length; i++) {
			words[i] = base.words[ids[i]];
			ids[i] = base.getOriginalWordId(ids[i]);
		}
		this.ids = ids;
	}

	/** A list of some of these words (ids in this list); they keep their articles. */
	public sldDecoder filter(int[] ids) {
		return new sldDecoder(this, ids);
	}

	public int getOriginalWordId(int id) {
		return ids == null ? id : ids[id];
	}

	/** Links this base with the base of the reverse direction. */
	public void setPair(sldDecoder reverse) {
		pair = reverse;
		reverse.pair = this;
	}

	public sldDecoder getPair() {
		return pair;
	}

	public sldInfo getInfo() {
		return info;
	}

	public sldStr getStringManager() {
		return new sldStr();
	}

	public int getId() {
		return info.getSkin();
	}

	public int getWordCount() {
		return words.length;
	}

	/** The fields of word i: word, article, sound, gloss, link. */
	public String[] getEntry(int i) {
		return words[i];
	}

	/** Part part of the same base. */
	public sldDecoder getPart(int part) throws sldExceptionResource {
		return new sldDecoder(prc, listeners, part);
	}

	/** The index of the first word not before word in list order; the count when none is. */
	public int lowerBound(String word) {
		String key = word.toLowerCase();
		int low = 0, high = words.length;
		while (low < high) {
			int mid = (low + high) >>> 1;
			if (words[mid][0].toLowerCase().compareTo(key) < 0)
				low = mid + 1;
			else
				high = mid;
		}
		return low;
	}

	/** Renders the article of word i through the first listener. */
	public void translate(int i) throws sldExceptionResource, sldExceptionInternal {
		if (i < 0 || i >= words.length)
			throw new sldExceptionInternal("no word " + i);
		render(listeners[0], read("ARTC", Integer.parseInt(words[i][1])), i);
	}

	public void getInfoText(int id) throws sldExceptionResource, sldExceptionInternal {
		render(listeners[1], read("INFT", id), id);
	}

	private void render(sldTranslatorListener listener, String article, int word) throws sldExceptionResource {
		listener.translate(info, null, null, 0, word);
		for (String line : article.split("\n")) {
			char code = line.charAt(0);
			String text = line.length() > 2 ? line.substring(2) : "";
			String after = " ";
			sldTree tree = new sldTree();
			switch (code) {
			case 'H': tree.bold = true; tree.fontSize = 1; tree.color = 0x1A3D7C; break;
			case 'P': segment(listener, new sldTree(), "[", word); tree.language = 2; after = "] "; break;
			case 'G': tree.italic = true; tree.color = 0x2E7D32; break;
			case 'T': tree.language = 1; tree.link = "dict:" + text; break;
			case 'E': tree.italic = true; tree.color = 0x555555; break;
			case 'R': tree.underline = true; tree.color = 0x1A3D7C; tree.link = "link:" + text; text = text.replaceAll("#.*", ""); break;
			case 'A': tree.language = 3; tree.link = "anchor:" + text; text = ""; after = ""; break;
			case 'U': tree.underline = true; tree.link = text.split(" ")[0]; text = text.substring(text.indexOf(' ') + 1); break;
			case 'S': tree.language = 3; tree.link = "sound:" + text; text = "\u266B"; break;
			case 'I': tree.language = 3; tree.link = String.format("image:IMGE%04X", Integer.parseInt(text)); text = ""; break;
			case 'B': tree.language = 3; tree.link = "table:" + text; text = read("TABL", Integer.parseInt(text)); break;
			case '/': text = "\n"; after = ""; break;
			case '*':
				if (listener.getRegistrationData(info.getDictID(), new int[4]))
					continue;
				tree.language = 3; tree.link = "info:" + text; text = "*"; after = null; break;
			}
			segment(listener, tree, text, word);
			if (after == null)
				break;
			if (after.length() > 0)
				segment(listener, new sldTree(), after, word);
		}
		listener.translate(info, null, null, 2, word);
	}

	private void segment(sldTranslatorListener listener, sldTree tree, String text, int word) {
		listener.translate(info, tree, text.toCharArray(), 1, word);
	}

	/** Pictures of either direction are found through both bases. */
	public InputStream getResourceInputStream(String type, int id) throws sldExceptionResource {
		sldResource res = new sldResource();
		try {
			prc.getResource(res, type, id);
		} catch (sldExceptionResource e) {
			if (pair == null)
				throw e;
			pair.prc.getResource(res, type, id);
		}
		return new ByteArrayInputStream(res.data, 0, res.size);
	}

	private String read(String type, int id) throws sldExceptionResource {
		sldResource res = new sldResource();
		prc.getResource(res, type, id);
		return new String(res.data, 0, res.size, StandardCharsets.UTF_8);
	}

	public void close() throws sldExceptionResource {
		prc.close();
	}
}
