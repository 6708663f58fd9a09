/*
 * Answers the remote dictionary interface for client apps by reading the shared static
 * dictionaryManager and sourceCache of RemoteEvriVoService, plus ClientState. Dictionary queries
 * go straight to the manager. Source-text requests use cached text when the URI is present and
 * otherwise refresh the source synchronously. requestSourceUpdate instead queues work on the
 * service handler: message 1 after storing pendingUri, or message 2 to only notify callbacks.
 */
package com.evrivo.italian_swedish.compact;

import android.net.Uri;
import android.os.Message;

import com.paragon.Iservice.IEvrivoService;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;

final class EvriVoServiceStub extends IEvrivoService.Stub {

    final RemoteEvriVoService service;

    EvriVoServiceStub(RemoteEvriVoService service) {
        this.service = service;
    }

    @Override
    public final int getReverseDictionaryId() {
        // Both id getters return -1 while the manager is unset; this one also returns -1 when the
        // default dictionary has no reverse dictionary.
        if (RemoteEvriVoService.dictionaryManager != null) {
            if (RemoteEvriVoService.dictionaryManager.getDefaultDictionary().hasReverseDictionary()) {
                return RemoteEvriVoService.dictionaryManager.getDefaultDictionary().getReverseDictionary().dictId;
            }
        }
        return -1;
    }

    @Override
    public final int getCurrentDictionaryId() {
        if (RemoteEvriVoService.dictionaryManager != null) {
            return RemoteEvriVoService.dictionaryManager.getDefaultDictionary().dictId;
        }
        return -1;
    }

    @Override
    public final int getFrequency(int soundId, int dictId) {
        // Requires dictionaryManager to be set; unlike the getters above, there is no -1 fallback
        // here.
        return RemoteEvriVoService.dictionaryManager.getDictionaryById(dictId).getSoundData(soundId).freq;
    }

    @Override
    public final String getSourceText(Uri uri, boolean isSourceForRecognition) {
        CharSequence result;
        if (RemoteEvriVoService.sourceCache.containsKey(uri)) {
            // A cached entry is a two-element array: index 0 holds the recognition text and index
            // 1 the lexeme text.
            result = ((CharSequence[]) RemoteEvriVoService.sourceCache.get(uri))[isSourceForRecognition ? 0 : 1];
        } else {
            // On a cache miss, updateSource fills ClientState.sourceInfo, which is read right
            // after on the same thread.
            service.updateSource(uri);
            result =
                    isSourceForRecognition ?
                            ClientState.sourceInfo.getSourceText() :
                            ClientState.sourceInfo.getLexemeText();
        }
        return result.toString();
    }

    @Override
    public final int getReverseWordId(Uri reverseTranslationUri) {
        // The last path segment must be a decimal dictionary id, so a path ending in 7 selects
        // dictionary 7; any other text makes parseInt throw.
        String dictIdStr = reverseTranslationUri.getLastPathSegment();
        int dictId = Integer.parseInt(dictIdStr);
        Dictionary dict = RemoteEvriVoService.dictionaryManager.getDictionaryById(dictId);
        String encodedId = reverseTranslationUri.getFragment();
        // The fragment carries the word URL-encoded; a URI without a fragment returns -1.
        if (encodedId != null) {
            try {
                String id = URLDecoder.decode(encodedId);
                return dict.getReverseWordId(id);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return -1;
    }

    @Override
    public final boolean isReady() {
        return ClientState.isReady();
    }

    @Override
    public final void requestSourceUpdate(Uri uri) {
        // A null URI or an already cached one needs no update, so only the callback notification,
        // message 2, is queued.
        if (uri == null || RemoteEvriVoService.sourceCache.containsKey(uri)) {
            service.handler.
                    sendMessage(service.handler.obtainMessage(2));
            return;
        }
        // pendingUri must be stored before message 1 is sent, because the handler reads it when
        // that message runs.
        service.pendingUri = uri;
        Message updSourceMsg = service.handler.obtainMessage(1);
        service.handler.sendMessage(updSourceMsg);
    }

    @Override
    public final boolean exportSound(String file, int soundIndex, int dictIndex) {
        // The sound is written on the calling thread, and writeSound's result is returned as the
        // success flag.
        return RemoteEvriVoService.dictionaryManager.getDictionaryById(dictIndex).writeSound(soundIndex, new File(file));
    }
}
