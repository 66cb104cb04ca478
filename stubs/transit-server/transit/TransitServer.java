// Transit server stand-in: serves the route config and the bus data from two JSON files, read again on every request.
package transit;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class TransitServer {
    public static HttpServer start(Path config, Path data, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try (exchange) {
                String path = exchange.getRequestURI().getPath();
                Path file = path.equals("/config") ? config : path.equals("/data") ? data : null;
                if (file == null || !"GET".equals(exchange.getRequestMethod())) {
                    send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                byte[] body;
                try {
                    body = Files.readAllBytes(file);
                } catch (IOException e) {
                    send(exchange, 500, "text/plain; charset=utf-8",
                            ("cannot read " + file + "\n").getBytes(StandardCharsets.UTF_8));
                    return;
                }
                send(exchange, 200, "application/json; charset=utf-8", body);
            }
        });
        server.start();
        return server;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("usage: java TransitServer.java CONFIG.json DATA.json [PORT]");
            System.exit(2);
        }
        int port = args.length > 2 ? Integer.parseInt(args[2]) : 8765;
        HttpServer server = start(Path.of(args[0]), Path.of(args[1]), port);
        System.out.println("transit server stand-in on http://127.0.0.1:" + server.getAddress().getPort() + " (/config, /data)");
    }
}
