package com.paragon.Iservice;

/** Told when the source text of the requested entry has changed. */
interface IRemoteServiceCallback {
    void onSourceChanged(String source, boolean isSourceForRecognition);
}
