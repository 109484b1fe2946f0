/*
 * Stand-in for the shop platform server that UserRegistrar posts to, which can't be had here.
 * POST /v2/buyer/union/index.json with a form holding user_id answers 200, a JSON body and a
 * Set-Cookie session made for that user (the same user gets the same session again); without
 * user_id it answers 400 and a JSON error. Start: java stubs/ShopPlatformStub.java PORT
 */

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ShopPlatformStub {
    private static final Map<String, String> SESSIONS = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        System.out.println("shop platform stub on port " + start(Integer.parseInt(args[0])));
    }

    /** Starts the stub on 127.0.0.1 (port 0: a free one) and returns its port. */
    public static int start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/v2/buyer/union/index.json", exchange -> {
            String userId = null;
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : form.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2 && kv[0].equals("user_id")) {
                    userId = URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
                }
            }
            String body;
            int status;
            if (userId == null || userId.isEmpty()) {
                status = 400;
                body = "{\"code\":400,\"msg\":\"user_id is required\"}";
            } else {
                String session = SESSIONS.computeIfAbsent(userId, id -> UUID.randomUUID().toString());
                exchange.getResponseHeaders().add("Set-Cookie", "KDTSESSIONID=" + session + "; Path=/");
                status = 200;
                body = "{\"code\":0,\"msg\":\"ok\"}";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server.getAddress().getPort();
    }
}
