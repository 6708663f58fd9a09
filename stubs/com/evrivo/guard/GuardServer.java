package com.evrivo.guard;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;

/**
 * Stands in for the guard (licence) server that HttpEngine asks about a serial number. It listens
 * on loopback at the port of the address it is given (the string guard_url) and refuses every
 * serial: each request gets the answer 0, which makes GuardResponseHandler clear the registration.
 */
public final class GuardServer implements Runnable {
    private final ServerSocket socket;

    private GuardServer(int port) throws IOException {
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    /** Starts a server on the port of url, e.g. "http://127.0.0.1:8711/guard". */
    public static GuardServer start(String url) throws IOException {
        GuardServer server = new GuardServer(new URL(url).getPort());
        Thread thread = new Thread(server, "guard server");
        thread.setDaemon(true);
        thread.start();
        return server;
    }

    public void close() throws IOException {
        socket.close();
    }

    @Override
    public void run() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));
                // the request line and the headers, up to the empty line
                for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                }
                OutputStream out = client.getOutputStream();
                out.write("HTTP/1.0 200 OK\r\nContent-Type: text/plain\r\nContent-Length: 2\r\n\r\n0\n".getBytes("UTF-8"));
                out.flush();
            } catch (IOException e) {
                // closed, or a client that went away
            }
        }
    }
}
