/*
 * Supplies the base Translation with whatever dictionary EvrivoService currently holds, so
 * translations follow the dictionary the handler selected for the request being processed.
 */
package com.evrivo.italian_swedish.compact.remote;

import android.content.Context;

import com.evrivo.italian_swedish.compact.Dictionary;
import com.evrivo.italian_swedish.compact.Translation;

final class ServiceTranslation extends Translation {
    final EvrivoService service;

    ServiceTranslation(EvrivoService service, Context context) {
        super(context);
        this.service = service;
    }

    @Override
    protected final Dictionary getDictionary() {
        return service.dictionary;
    }
}
