package com.evrivo.italian_swedish.compact;

/**
 * Callbacks start, setProgressCount and finish, plus an isReady query.
 */
public interface ITranslationProgress {

	void start();

	void setProgressCount(int progress);

	boolean isReady();

	void finish();

}
