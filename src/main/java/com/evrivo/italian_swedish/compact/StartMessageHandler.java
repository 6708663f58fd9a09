/*
 * Carries out requests posted to Start as messages, mapping each what code to one action. A word
 * and a position are read from the bundle first. Word display, search and position selection run
 * only in mode 0, and code 18 calls onRegistered before the base handling.
 */
package com.evrivo.italian_swedish.compact;

import android.os.Handler;
import android.os.Message;

final class StartMessageHandler extends Handler {

    final Start start;

    StartMessageHandler(Start start) {
        this.start = start;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Both values are read for every message; an absent key gives null and 0.
        final String word = msg.getData().getString("word");
        final int position = msg.getData().getInt("position");
        switch(msg.what) {
            case 1: {
                Start.onDictionaryLoaded(start);
                start.refreshAdapter();
                break;
            }
            case 3: {
                start.resetSearch();
                break;
            }
            case 4: {
                if (ClientState.getMode() == 0) {
                    Start.showWordKey(start, word);
                }
                break;
            }
            case 5: {
                if (ClientState.getMode() == 0) {
                    Start.searchText(start, word);
                }
                break;
            }
            case 6: {
                // Mode 0 passes true to moveFocus, and any other mode passes false.
                final boolean forward = ClientState.getMode() == 0;
                Start.moveFocus(start, forward);
                break;
            }
            case 8: {
                start.showNextDictionary();
                break;
            }
            case 9: {
                if (ClientState.getMode() == 0) {
                    Start.selectPosition(start, position);
                }
                break;
            }
            case 10: {
                // position must index the adapter's current items, and the item there must be a
                // WordItem.
                WordItem wi = (WordItem) start.getAdapter().getItem(position);
                Utils.copyToClipboard(start, wi);
                break;
            }
            case 18:
                start.onRegistered();
                // falls through to the default handling
            default:
                super.handleMessage(msg);
                break;
        }
    }
}
