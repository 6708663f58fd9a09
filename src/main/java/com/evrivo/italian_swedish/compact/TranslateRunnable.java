package com.evrivo.italian_swedish.compact;

import com.evrivo.engine.IBrandDictionary;
import com.evrivo.engine.sldExceptionInternal;
import com.evrivo.engine.sldExceptionResource;

/**
 * Translation job for one WordItem: it registers a fresh Launcher$TranslationProgress with
 * ClientState and marks translating, then sends a phrase to the ClientState translator and shows
 * the result, asks a brand engine for info text by word ID, or has the item's dictionary translate
 * the word ID. Resource, internal and null-pointer exceptions are printed and end the run.
 */
final class TranslateRunnable implements Runnable {

    final Launcher  launcher;
    final WordItem item;

    TranslateRunnable(Launcher launcher, WordItem item) {
        this.launcher = launcher;
        this.item = item;
    }

    @Override
    public final void run() {
        // One assignment stores the progress object on the launcher and in ClientState, so both
        // hold the same instance.
        ClientState.setProgress(launcher.translationProgress = new Launcher$TranslationProgress(launcher));
        ClientState.setTranslating(true);
        try {
            if (item.isPhrase()) {
                launcher.getTranslateActivity().show(
                        ClientState.translator.translate(item));
            } else if (item.isInfo()) {
                Dictionary dictionary = launcher.getDictionaryFor(item);
                int id = item.getWordId();
                // Engines that are not IBrandDictionary do nothing for info items.
                if (dictionary.engine instanceof IBrandDictionary) {
                    ((IBrandDictionary) dictionary.engine)
                            .getInfoText(id);
                }
            } else {
                Dictionary dictionary = launcher.getDictionaryFor(item);
                dictionary.translate(item.getWordId());
            }

        } catch (sldExceptionResource resource) {
            resource.printStackTrace();
        } catch (sldExceptionInternal internal) {
            internal.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
