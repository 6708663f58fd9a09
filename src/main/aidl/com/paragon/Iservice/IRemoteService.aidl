package com.paragon.Iservice;

import com.paragon.Iservice.IRemoteServiceCallback;

/** Registers the callbacks that hear when a source update ends. */
interface IRemoteService {
    void registerCallback(IRemoteServiceCallback cb);
    void unregisterCallback(IRemoteServiceCallback cb);
}
