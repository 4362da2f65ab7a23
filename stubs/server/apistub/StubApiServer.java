// Stand-in for the radio's API server, which can't be had here: JDK only, on this machine.
// GET /api/radio answers data/radio.json, GET /api/podcasts/<id> data/podcasts/<id>.json (404 for
// an id without a file), GET /api/<name>.png the images that the data names.
// Alone: java stubs/server/apistub/StubApiServer.java (from the project's folder).
package apistub;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class StubApiServer {
    public static final int PORT = 8089;

    public static void main(String[] args) throws IOException {
        start(Paths.get("stubs/data"));
        System.out.println("Stub API server on http://127.0.0.1:" + PORT + "/api/");
    }

    // Does nothing when the port is taken: the server is up already.
    public static void start(Path data) throws IOException {
        HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        } catch (BindException e) {
            return;
        }
        server.createContext("/api/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/api/".length());
            Path file = name.matches("radio|podcasts/\\d+") ? data.resolve(name + ".json")
                    : name.matches("\\w+\\.png") ? data.resolve(name) : null;
            byte[] body = file != null && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png" : "application/json");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
    }
}
