/*
 * Runs the remote service's queued work on the given looper. Message 1 refreshes the source for
 * pendingUri and then posts message 2. Message 2 broadcasts onSourceChanged to every registered
 * callback. Message 3 writes a dictionary sound to the file named in the message data. Other codes
 * are ignored.
 */
package com.evrivo.italian_swedish.compact;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.paragon.Iservice.IRemoteServiceCallback;

import java.io.File;

final class ServiceMessageHandler extends Handler {

    final RemoteEvriVoService service;

    public ServiceMessageHandler(RemoteEvriVoService service, Looper looper) {
        super(looper);
        this.service = service;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                // update the source, then notify the callbacks
                service.updateSource(service.pendingUri);
                // Notification is posted as a separate message, so it runs after the update on the
                // same looper.
                sendMessage(obtainMessage(2));
                break;
            }
            case 2: {
                // notify the registered callbacks
                int curIndex;
                // beginBroadcast must always be paired with the finishBroadcast below; a second
                // broadcast cannot start while one is open on the list.
                final int count = service.callbacks.beginBroadcast();
                for (curIndex = 0; curIndex < count; curIndex++) {
                    try {
                        ((IRemoteServiceCallback) service.callbacks.getBroadcastItem(curIndex)).
                                onSourceChanged("dd", false);
                    } catch (RemoteException e) {
                        // The RemoteCallbackList will take care of removing the
                        // dead object for us.
                    }
                }
                service.callbacks.finishBroadcast();
                break;
            }
            case 3: {
                // write a sound of a dictionary to a file
                final int dictIndex = msg.getData().getInt("dictId");
                final int index = msg.getData().getInt("soundId");
                final String fileStr = msg.getData().getString("fileStr");
                final Dictionary dict = RemoteEvriVoService.dictionaryManager.getDictionaryById(dictIndex);
                dict.writeSound(index, new File(fileStr));
                break;
            }
            default:
                break;
        }
    }
}
