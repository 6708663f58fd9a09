/*
 * Builds the header from the info of the engine that a JNIMorphoData holds.
 */
package com.evrivo.wrappers.morphology;

import com.evrivo.engine.sldInfo;

/**
 * The header of an open morphology base.
 */
public class MorphologyDictionaryInfo extends sldInfo {

	MorphologyDictionaryInfo(JNIMorphoData data) {
		super(data.engine.info);
	}
}
