/*
 * Collects RECEIVE_ALL_INFO replies for ManagerService and, once as many replies have arrived as
 * the service expected, merges them into one RECEIVE_SERVICES broadcast. It writes directly into
 * the service's receivedInfo, receivedCount and collecting fields, which onStart resets at the
 * start of each round.
 */
package com.evrivo.italian_swedish.compact.remote;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Set;

final class ManagerInfoReceiver extends BroadcastReceiver {
    final ManagerService manager;

    ManagerInfoReceiver(ManagerService service) {
        super();
        manager = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if(!intent.getAction().equals("com.paragon.evrivo.action.RECEIVE_ALL_INFO"))
            return;

        // A reply that carries an error adds no entries but still counts toward expectedCount, so
        // the round can still finish. When a name repeats across replies, the last bundle received
        // is kept.
        if(intent.getStringExtra("error") == null) {
            String names[] = intent.getStringArrayExtra("names");
            for(String service : names) {
                manager.receivedInfo.put(service, intent.getBundleExtra(service));
            }
        }

        manager.receivedCount++;
        if(manager.receivedCount >= manager.expectedCount) {
            manager.collecting = false;
            Intent info = new Intent("com.paragon.evrivo.action.RECEIVE_SERVICES");
            info.putExtra("names", (String[])manager.receivedInfo.keySet().toArray(new String[manager.receivedInfo.keySet().size()]));
            Set<String> keys = manager.receivedInfo.keySet();
            for(String key : keys) {
                info.putExtra(key, (Bundle)manager.receivedInfo.get(key));
            }
            manager.sendBroadcast(info);
        }
    }
}
