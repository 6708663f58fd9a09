/*
 * Dispatches Launcher messages by what: 1 translates the WordItem carried in obj, 2 resolves a
 * word in a dictionary and either records it in history or hands it back to the translate screen,
 * 3 opens the word at a position, 4 plays a word's sound, and 5 starts a thread that preloads
 * audio. Inputs come from the bundle keys "word", "position", "dictId" and "wordId"; any other
 * what goes to the base Handler.
 */
package com.evrivo.italian_swedish.compact;

import android.os.Handler;
import android.os.Message;

final class LauncherHandler extends Handler {

    final Launcher launcher;

    LauncherHandler(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void handleMessage(Message message) {
        // Read for every message; getString gives null and getInt gives 0 when the key is missing.
        String word = message.getData().getString("word");
        int position = message.getData().getInt("position");
        switch (message.what) {
            case 1:
                WordItem item = (WordItem) message.obj;

                launcher.translateWord(item);
                break;
            case 2:
                Dictionary dictionary = launcher.state.getDictionaryById(message
                        .getData().getInt("dictId"));

                // Defaults to -1 when no "wordId" was sent.
                int wordId = message.getData().getInt("wordId", -1);
                // An unknown dictId gives null and the message is dropped.
                if (dictionary != null) {
                    WordItem keyLookUpItem = dictionary.getWordItem(word, wordId, true);
                    // History is recorded only when the item has a word id or a link and the
                    // dictionary matches it at most once; with a match count of 2, for example,
                    // the key and last word go to ClientState and translateActivity closes with
                    // result 2.
                    if ((keyLookUpItem.getWordId() != -1 || keyLookUpItem.getLink() != null)
                            && dictionary.getMatchCount(keyLookUpItem) <= 1) {
                        launcher.recordHistory(keyLookUpItem);
                    } else {
                        ClientState.setWordKey(keyLookUpItem.getWordKey());
                        ClientState.setLastWord(keyLookUpItem);

                        launcher.translateActivity.setResult(2);
                        launcher.translateActivity.finish();
                    }
                }
                break;
            case 3:
                Dictionary dict = launcher.state.getDictionaryById(message.getData()
                        .getInt("dictId"));
                // As in case 2, an unknown dictId drops the message.
                if (dict != null) {
                    launcher.openWord(dict.getWordItem(null, position, false).getWord());
                }
                break;
            case 4:
                launcher.playWord(message.getData().getInt("dictId"),
                        position, null);
                break;
            case 5:
                (new Thread(new PreloadRunnable(this, position))).start();
                break;
            default:
                super.handleMessage(message);
        }
    }
}
