package cn.solravia.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stands in for the app's update server: serves the files of one folder over HTTP on
 * localhost:8765, the port of the app's update_url setting (default folder: stubs/update,
 * which holds the version file and the apk it names).
 */
public class UpdateServer {

    public static final int PORT = 8765;
    public static final String DEFAULT_FOLDER = "stubs/update";

    private final HttpServer server;
    private final File folder;

    private UpdateServer(File folder) throws IOException {
        this.folder = folder.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/", this::serve);
    }

    public static UpdateServer start() throws IOException {
        return start(new File(DEFAULT_FOLDER));
    }

    public static UpdateServer start(File folder) throws IOException {
        UpdateServer updateServer = new UpdateServer(folder);
        updateServer.server.start();
        return updateServer;
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        File file = new File(folder, exchange.getRequestURI().getPath()).getCanonicalFile();
        if (!file.getPath().startsWith(folder.getPath() + File.separator) || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        String type = file.getName().endsWith(".json") ? "application/json"
                : "application/octet-stream";
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
