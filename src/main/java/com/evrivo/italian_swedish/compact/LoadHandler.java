package com.evrivo.italian_swedish.compact;

import android.os.Handler;
import android.os.Message;

/**
 * Routes load events to the static LoadBase.current, which must be set when messages arrive.
 */
final class LoadHandler extends Handler {

    LoadHandler() {
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                LoadBase.restartStreaming(LoadBase.current);
                break;
            case 1:
                LoadBase.current.finishWithResult(3);
                break;
            case 2:
                LoadBase.restartStreaming(LoadBase.current);
                // The error text from the "Error" key is stored before dialog 2 is shown.
                LoadBase.current.errorMessage = message.getData()
                        .getString("Error");
                LoadBase.current.showDialog(2);
                break;
            case 3:
                // StreamingBase sends no 3; it would close the screen without a result.
                LoadBase.current.finish();
                break;
        }
        super.handleMessage(message);
    }
}
