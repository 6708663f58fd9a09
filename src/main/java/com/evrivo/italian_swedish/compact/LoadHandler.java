package com.evrivo.italian_swedish.compact;

import android.os.Handler;
import android.os.Message;

/**
 * Routes load events to the static LoadBase.instance, which must be set when messages arrive.
 */
final class LoadHandler extends Handler {

    LoadHandler() {
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                LoadBase.loadProgress(LoadBase.instance);
                break;
            case 1:
                LoadBase.instance.startLoad(3);
                break;
            case 2:
                LoadBase.loadProgress(LoadBase.instance);
                // The error text from the "Error" key is stored before dialog 2 is shown.
                LoadBase.instance.errorMessage = message.getData()
                        .getString("Error");
                LoadBase.instance.showDialog(2);
                break;
            case 3:
                LoadBase.instance.finishLoad();
                break;
        }
        super.handleMessage(message);
    }
}
