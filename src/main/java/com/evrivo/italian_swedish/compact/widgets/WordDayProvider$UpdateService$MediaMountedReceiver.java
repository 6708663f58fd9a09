/*
 * Holds the running update service and, on each broadcast it is registered for, asks that same
 * service to start. Starting a service that is already running delivers one more start command to
 * it rather than creating a second instance.
 */
package com.evrivo.italian_swedish.compact.widgets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * When storage is mounted, starts the update service again: a bundle that could not be loaded
 * from it is loaded now and the widget updated.
 */
final class WordDayProvider$UpdateService$MediaMountedReceiver extends BroadcastReceiver {
    final WordDayProvider.UpdateService service;

    WordDayProvider$UpdateService$MediaMountedReceiver(WordDayProvider.UpdateService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        service.startService(new Intent(service, WordDayProvider.UpdateService.class));
    }
}
