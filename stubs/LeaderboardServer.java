// Stand-in for the game's leaderboard server, which is not rebuilt here: a plain JDK-only server
// that keeps scores in memory while it runs. Start: java stubs/LeaderboardServer.java [port]
// (port 80 by default, as the app's URL has no port; stubs/hosts points leaderboard.example here).
//
// action=put (language, size, guid, player, score): keeps the best score of each install id
// (guid), with its player's name, per language and board size.
// action=get (language, size, guid): {"place": the guid's place or 0, "items": [{"player",
// "score"}, ...]}, best first.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeaderboardServer {

    static class Entry {
        final String guid;
        final String player;
        final int score;

        Entry(String guid, String player, int score) {
            this.guid = guid;
            this.player = player;
            this.score = score;
        }
    }

    /** language + "/" + size to the entries of that board, one per guid. */
    static final Map<String, Map<String, Entry>> boards = new HashMap<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/android/wordz/leaderboard.php", LeaderboardServer::handle);
        server.start();
        System.out.println("Leaderboard stand-in listening on 127.0.0.1:" + port);
    }

    static synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        Map<String, Entry> board = boards.computeIfAbsent(query.get("language") + "/" + query.get("size"), k -> new HashMap<>());
        String guid = query.get("guid");
        int status = 200;
        String body;
        try {
            if ("put".equals(query.get("action"))) {
                int score = Integer.parseInt(query.get("score"));
                Entry old = board.get(guid);
                if (old == null || score > old.score)
                    board.put(guid, new Entry(guid, query.get("player"), score));
                body = "{\"result\":\"ok\"}";
            } else if ("get".equals(query.get("action"))) {
                List<Entry> ranking = new ArrayList<>(board.values());
                ranking.sort((a, b) -> Integer.compare(b.score, a.score));
                StringBuilder items = new StringBuilder();
                int place = 0;
                for (int i = 0; i < ranking.size(); i++) {
                    Entry entry = ranking.get(i);
                    if (entry.guid.equals(guid))
                        place = i + 1;
                    items.append(i > 0 ? "," : "").append("{\"player\":").append(quote(entry.player))
                        .append(",\"score\":").append(entry.score).append('}');
                }
                body = "{\"place\":" + place + ",\"items\":[" + items + "]}";
            } else {
                status = 400;
                body = "{\"error\":\"unknown action\"}";
            }
        } catch (RuntimeException e) {
            status = 400;
            body = "{\"error\":" + quote(String.valueOf(e.getMessage())) + "}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
