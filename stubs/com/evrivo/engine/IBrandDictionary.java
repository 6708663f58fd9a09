package com.evrivo.engine;

/**
 * Stands in for the engine's branded dictionary: its info pages and the id of its skin (the
 * edition it is dressed as, 0 for none).
 */
public interface IBrandDictionary {
	/** Renders info page id through the info listener. */
	void getInfoText(int id) throws sldExceptionResource, sldExceptionInternal;

	int getId();
}
