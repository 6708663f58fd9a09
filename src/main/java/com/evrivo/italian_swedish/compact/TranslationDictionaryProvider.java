/*
 * Gives Translation the dictionary of the current word, looked up by id in the shared
 * dictionaryManager on every call; the stored service is not read here.
 */
package com.evrivo.italian_swedish.compact;

import android.content.Context;

final class TranslationDictionaryProvider extends Translation {

    final RemoteEvriVoService service;

    public TranslationDictionaryProvider(RemoteEvriVoService service, Context context) {
        super(context);
        this.service = service;
    }

    @Override
    protected final Dictionary getDictionary() {
        return RemoteEvriVoService.dictionaryManager.getDictionaryById(ClientState.getCurrentWord().getDictionaryId());
    }

}
