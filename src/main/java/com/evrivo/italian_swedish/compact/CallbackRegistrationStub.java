/*
 * Serves the remote register and unregister calls by adding or removing client callbacks in the
 * service's shared callbacks list, which ServiceMessageHandler later broadcasts to.
 */
package com.evrivo.italian_swedish.compact;

import com.paragon.Iservice.IRemoteService;
import com.paragon.Iservice.IRemoteServiceCallback;

final class CallbackRegistrationStub extends IRemoteService.Stub {

    final RemoteEvriVoService service;

    CallbackRegistrationStub(RemoteEvriVoService service) {
        this.service = service;
    }

    @Override
    public final void registerCallback(IRemoteServiceCallback cb) {
        // Null callbacks are ignored on both paths and never reach the list.
        if (cb != null) {
            service.callbacks.register(cb);
        }
    }

    @Override
    public final void unregisterCallback(IRemoteServiceCallback cb) {
        if (cb != null) {
            service.callbacks.unregister(cb);
        }
    }

}
