/*
 * Declares what a morphology engine wrapper provides: open a base by path and name with listeners
 * and a sldPRC, read its header, get a word's base forms, and close it.
 */
package com.evrivo.wrappers.morphology;

import com.evrivo.engine.IDictionaryInfo;
import com.evrivo.engine.sldExceptionResource;
import com.evrivo.engine.sldPRC;
import com.evrivo.engine.sldTranslatorListener;
import com.evrivo.morphology.WordForm;

/**
 * A morphology base: the base forms of word forms.
 */
public interface IMorphologyCore {

	IDictionaryInfo getDictionaryInfo();

	void open(String path, String name, sldTranslatorListener[] listeners, sldPRC prc) throws sldExceptionResource;

	void close();

	WordForm[] getBaseForms(String word);
}
