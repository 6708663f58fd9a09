/*
 * Runs small HTTP servers bound to localhost, at most one per resource provider while it is in the
 * registry. Each maps request paths to resource names and hands every accepted connection to a
 * Handler on a single-thread executor. getServer creates and starts a server the first time a
 * provider is seen, under the class lock that also guards the registry and port counter;
 * registerResource adds paths and returns the URI that reaches them. stopAll marks each server
 * stopped and closes its socket, and run's catch block then removes the server from the registry
 * and shuts its executor down.
 */
package com.evrivo.italian_swedish.compact;

import android.net.Uri;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ResourceServer implements Runnable
{

    /**
     * Keyed by provider; every read and write happens under the class lock.
     */
    private static HashMap instances = new HashMap();
    private int port;
    /**
     * Shared counter, so servers get ports 4000, 4001 and so on in creation order.
     */
    private static int nextPort = 4000;
    /**
     * Volatile because the server thread assigns it while stopAll reads it from another thread.
     */
    private volatile ServerSocketChannel serverChannel;
    private volatile boolean stopped;
    final IResourceProvider provider;
    /**
     * Path to resource name, read by handlers on the executor thread.
     */
    HashMap resources;
    /**
     * One worker thread, so connections are served one at a time in accept order.
     */
    private ExecutorService executor;

    public static synchronized ResourceServer getServer(IResourceProvider resourceprovider)
    {
        ResourceServer resourceserver = (ResourceServer)instances.get(resourceprovider);
        if(resourceserver == null)
        {
            resourceserver = new ResourceServer(resourceprovider);
            instances.put(resourceprovider, resourceserver);
            // The server thread starts while the lock is held; its run blocks on that lock only
            // when it fails and removes itself.
            Thread thread = new Thread(resourceserver);
            thread.start();
        }
        return resourceserver;
    }

    public static synchronized void stopAll()
    {
        if(instances == null)
            return;
        // Closing the socket makes the blocked accept throw, so each server's run removes itself
        // from the registry, once this lock is let go, and shuts its executor down. A server whose
        // thread has not opened its socket yet closes it as soon as it has.
        for(Iterator iterator = instances.values().iterator(); iterator.hasNext();)
        {
            ResourceServer resourceserver = (ResourceServer)iterator.next();
            resourceserver.stopped = true;
            ServerSocketChannel serversocketchannel = resourceserver.serverChannel;
            try
            {
                if(serversocketchannel != null)
                    serversocketchannel.socket().close();
            }
            catch(IOException ioexception) { }
        }

    }

    private static synchronized int nextPort()
    {
        return nextPort++;
    }

    private ResourceServer(IResourceProvider resourceprovider)
    {
        provider = resourceprovider;
        executor = Executors.newSingleThreadExecutor();
        // The port is fixed here, before run binds it.
        port = nextPort();
        resources = new HashMap();
    }

    public final Uri registerResource(String name, CharSequence resourceName)
    {
        // resources are looked up by the request path, which always starts with a slash
        String path = name.startsWith("/") ? name : "/" + name;
        // For the name "a.png" the key is "/a.png", while the returned URI gets the name as its
        // path segment after "localhost:" and the port.
        resources.put(path, resourceName.toString());
        return new Uri.Builder().scheme("http").authority("localhost:" + port).appendPath(name).build();
    }

    public void run()
    {
        try
        {
            serverChannel = ServerSocketChannel.open();
            // Covers a stopAll that ran before the channel was assigned: the closed channel makes
            // bind throw, which leads to the cleanup in the catch block.
            if(stopped)
                serverChannel.close();
            serverChannel.socket().bind(new InetSocketAddress(InetAddress.getByName("localhost"), port));
            do
            {
                // Blocks; a socket closed by stopAll makes it throw an IOException.
                SocketChannel socketchannel = serverChannel.accept();
                ResourceServer$Handler handler = new ResourceServer$Handler(this, socketchannel);
                executor.execute(handler);
            } while(true);
        }
        catch(IOException ioexception)
        {
            synchronized(ResourceServer.class)
            {
                // Lets a later getServer for the same provider create a fresh server on a new
                // port.
                instances.remove(provider);
            }
            // Queued handlers may still finish, but no new ones are accepted.
            executor.shutdown();
        }
    }
}
