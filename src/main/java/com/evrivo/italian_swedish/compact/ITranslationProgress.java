package com.evrivo.italian_swedish.compact;

/**
 * Callbacks onStart, onProgress and onFinish, plus an isCancelled query.
 */
public interface ITranslationProgress {

	void onStart();

	void onProgress(int progress);

	boolean isCancelled();

	void onFinish();

}
