package com.paragon.Iservice;

import android.net.Uri;

/** Asks the dictionary app about the entries of its loaded dictionaries, addressed by URI. */
interface IEvrivoService {
    int getReverseDictionaryId();
    int getCurrentDictionaryId();
    int getFrequency(int soundId, int dictId);
    String getSourceText(in Uri uri, boolean isSourceForRecognition);
    int getReverseWordId(in Uri reverseTranslationUri);
    boolean isReady();
    void requestSourceUpdate(in Uri uri);
    boolean exportSound(String file, int soundIndex, int dictIndex);
}
