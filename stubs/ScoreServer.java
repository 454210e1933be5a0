/*
 * Stand-in for the game's score server, which cannot be had here: a plain server that keeps the
 * submitted scores in memory, for local play and the tests. It binds 127.0.0.1 only, and the game
 * reaches it through the JVM's proxy setting: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
 * Run: java stubs/ScoreServer.java PORT
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class ScoreServer {

    record Entry(String name, int score) {
    }

    private static final List<Entry> ENTRIES = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        // submitscore.asp?...&name=NAME&score=SCORE stores one entry
        server.createContext("/backend/submitscore.asp", exchange -> {
            Map<String, String> query = query(exchange);
            synchronized (ENTRIES) {
                ENTRIES.add(new Entry(query.get("name"), Integer.parseInt(query.get("score"))));
            }
            reply(exchange, "");
        });
        // globalhighscore.asp?...&top=N answers the N highest as "name~~score~~name~~score"
        server.createContext("/backend/globalhighscore.asp", exchange -> {
            int top = Integer.parseInt(query(exchange).get("top"));
            String body;
            synchronized (ENTRIES) {
                body = ENTRIES.stream().sorted(Comparator.comparingInt(Entry::score).reversed()).limit(top)
                        .map(entry -> entry.name() + "~~" + entry.score()).collect(Collectors.joining("~~"));
            }
            reply(exchange, body);
        });
        server.start();
        System.out.println("Score server stand-in on 127.0.0.1:" + server.getAddress().getPort());
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
            int equals = pair.indexOf('=');
            query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
        }
        return query;
    }

    private static void reply(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
