/*
 * Gathers dictionary info from every installed package that answers the shared MAIN action.
 * onStart sends each such package a GET_ALL_INFO start request and records how many answers to
 * expect. ManagerInfoReceiver, registered for the life of the service, counts the RECEIVE_ALL_INFO
 * replies into receivedInfo and publishes the merged result.
 */
package com.evrivo.italian_swedish.compact.remote;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ManagerService extends Service {

    private BroadcastReceiver infoReceiver;
    /**
     * True while a round is running; further start requests are ignored until the receiver has
     * counted every expected reply.
     */
    boolean collecting = false;
    int expectedCount, receivedCount;
    HashMap receivedInfo;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        infoReceiver = new ManagerInfoReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.paragon.evrivo.action.RECEIVE_ALL_INFO");
        filter.addCategory("com.evrivo.italian_swedish.compact");
        registerReceiver(infoReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(infoReceiver != null)
            unregisterReceiver(infoReceiver);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        if(collecting)
            return;

        collecting = true;
        List<ResolveInfo> list = getPackageManager().queryIntentActivities(new Intent("com.paragon.all_evrivo.action.MAIN"), 0);
        ArrayList<String> packages = new ArrayList<String>();
        for(ResolveInfo info : list) {
            packages.add(info.activityInfo.packageName);
        }
        this.expectedCount = packages.size();
        this.receivedCount = 0;

        // A fresh map is made for each round, so results from an earlier round are not carried
        // over.
        receivedInfo = new HashMap();
        for(String pack : packages) {
            // Each package is reached through its own package name plus .GET_ALL_INFO, with the
            // intent pinned to that package.
            Intent startIntent = new Intent(pack + ".GET_ALL_INFO").setPackage(pack);
            startService(startIntent);
        }
    }
}
