/*
 * Handler given to the guard request; any message, whatever its what, makes the StartupTask
 * continue with finishLoad.
 */
package com.evrivo.italian_swedish.compact;

import android.os.Handler;
import android.os.Message;

final class StartupHandler extends Handler {

    final StartupTask task;

    StartupHandler(StartupTask task) {
        this.task = task;
    }

    @Override
    public final void handleMessage(Message message) {
        task.finishLoad();
    }
}
