/*
 * Answers a discovery broadcast by naming this package in a RECEIVE_MANAGER reply. Aborting the
 * ordered broadcast first keeps lower-priority receivers from also answering, and a broadcast that
 * is already aborted gets no reply.
 */
package com.evrivo.italian_swedish.compact.remote;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class IncommingBroadcast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if(getAbortBroadcast()) {
            return;
        } else {
            abortBroadcast();
        }
        Intent responseIntent = new Intent("com.paragon.evrivo.action.RECEIVE_MANAGER")
                                .putExtra("manager", "com.evrivo.italian_swedish.compact");
        context.sendBroadcast(responseIntent);
    }
}
