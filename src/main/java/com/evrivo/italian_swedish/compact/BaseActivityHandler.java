/*
 * Main-thread handler for a BaseActivity: a message with what 0 takes the view holder held for
 * that message out of pendingViews and asks the launcher to play the word named by the bundle's
 * "dictId" and "position".
 */
package com.evrivo.italian_swedish.compact;

import android.os.Handler;
import android.os.Message;

final class BaseActivityHandler extends Handler {

    final BaseActivity activity;

    BaseActivityHandler(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        // Read before the switch for every message; getInt gives 0 when "position" is absent.
        int position = message.getData().getInt("position");
        switch (message.what) {
            case 0:
                // The lookup key is the Message object itself.
                ViewHolderList holderList = (ViewHolderList) activity.pendingViews.remove(message);
                activity.launcher.playWord(message.getData().getInt(
                        "dictId"), position, holderList);
            default:
                break;
        }
    }
}
