package com.evrivo.download;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;

/**
 * Stands in for the dictionary download server that the download screen (LoadBase, through
 * StreamingBase) fetches the .prc files of the dictionary parts from. It listens on loopback at the
 * port of the address it is given (the string download_url) and answers GET /name with the file
 * name of its folder; a file that is not there gets 404.
 */
public final class DownloadServer {
    private final HttpServer server;

    private DownloadServer(HttpServer server) {
        this.server = server;
    }

    /** Serves the files of folder at the port of url, e.g. "http://127.0.0.1:8712/". */
    public static DownloadServer start(String url, File folder) throws IOException {
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), new URL(url).getPort()), 0);
        server.createContext("/", exchange -> {
            File file = new File(folder, new File(exchange.getRequestURI().getPath()).getName());
            if (file.isFile()) {
                exchange.sendResponseHeaders(200, file.length());
                try (OutputStream out = exchange.getResponseBody()) {
                    Files.copy(file.toPath(), out);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        return new DownloadServer(server);
    }

    public void close() {
        server.stop(0);
    }
}
