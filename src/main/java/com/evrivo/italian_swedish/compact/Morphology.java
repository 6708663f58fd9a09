/*
 * Opens a native morphology core at construction and exposes it until close. A failed open throws
 * sldExceptionResource, so no half-opened object is returned. getEngine hands out the same core
 * each time, and close ends it for every holder.
 */
package com.evrivo.italian_swedish.compact;

import com.evrivo.engine.sldExceptionResource;
import com.evrivo.engine.sldTranslatorListener;
import com.evrivo.wrappers.morphology.IMorphologyCore;
import com.evrivo.wrappers.morphology.JNIMorphoData;

/**
 * The morphology base of a dictionary (dir/name.prc): the base forms of inflected words.
 */
public class Morphology {

	private final IMorphologyCore engine = new JNIMorphoData();

	public Morphology(String dir, String name, sldTranslatorListener[] listeners) throws sldExceptionResource {
		engine.open(dir, name, listeners, null);
	}

	public final IMorphologyCore getEngine() {
		return engine;
	}

	public final void close() {
		engine.close();
	}
}
