/*
 * Stand-in for the SDK's server, a game's server with sign-in, which is not rebuilt here.
 * It listens on 127.0.0.1 (port argument, default 8765), prints each request and answers every one
 * with {"":{"":{"":"<its own base URL>"}}}, so that RemoteConfig.loadConfig points the endpoints back
 * at it. It never reports an order as paid.
 * Start: java stubs/java/stub/SdkServer.java [port], or SdkServer.start(port) from the tests.
 */
package stub;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class SdkServer {

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        final byte[] answer = ("{\"\":{\"\":{\"\":\"http://127.0.0.1:" + port + "/\"}}}").getBytes(StandardCharsets.UTF_8);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            System.out.println("SdkServer: " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("SdkServer listening on 127.0.0.1:" + (args.length > 0 ? args[0] : "8765"));
    }
}
