/*
 * Stand-in for the faculty's news API (api/vijesti.php and api/autori.php), which can't be had
 * here: a small HTTP server on 127.0.0.1 that answers what PrimarniAPI asks, from the news in
 * stubs/vijesti.tsv and the authors in stubs/autori.tsv. Start it alone, from the project's root:
 *     java stubs/src/etfapi/NewsApiStub.java 8080
 */
package etfapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringJoiner;

public class NewsApiStub {
    // A news item's columns in vijesti.tsv
    private static final int ID = 0, DATE = 1, CATEGORY = 2, AUTHOR = 3, ATTACH = 4, TITLE = 5, CONTENT = 6;

    private final List<String[]> news = new ArrayList<>();
    private final Map<String, String> authors = new LinkedHashMap<>();
    private final HttpServer server;

    private NewsApiStub(int port) throws IOException {
        for (String line : Files.readAllLines(Paths.get("stubs/vijesti.tsv"), StandardCharsets.UTF_8)) {
            news.add(line.split("\t", -1));
        }
        // newest first
        news.sort((a, b) -> b[DATE].compareTo(a[DATE]) != 0 ? b[DATE].compareTo(a[DATE])
                : Integer.compare(Integer.parseInt(b[ID]), Integer.parseInt(a[ID])));
        for (String line : Files.readAllLines(Paths.get("stubs/autori.tsv"), StandardCharsets.UTF_8)) {
            String[] author = line.split("\t");
            authors.put(author[0], author[1]);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/vijesti.php", this::vijesti);
        server.createContext("/api/autori.php", this::autori);
        server.start();
    }

    public static NewsApiStub start(int port) throws IOException {
        return new NewsApiStub(port);
    }

    /** The base URL to give the app as etf.api. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Stops answering, as a server that is down. */
    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println("Serving the news API stand-in at "
                + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).url());
    }

    private void vijesti(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        if ("view".equals(query.get("task"))) {
            for (String[] item : news) {
                if (item[ID].equals(query.get("news_id"))) {
                    answer(exchange, 200, "{" + field("id", item[ID]) + "," + field("date", item[DATE]) + ","
                            + field("title", item[TITLE]) + "," + field("content", item[CONTENT]) + ","
                            + field("author", authors.getOrDefault(item[AUTHOR], "")) + ","
                            + field("category", item[CATEGORY]) + "," + field("attach", item[ATTACH]) + "}");
                    return;
                }
            }
            answer(exchange, 404, "{\"error\":\"no such news\"}");
        } else if ("list".equals(query.get("task"))) {
            String from = query.get("start_date"), to = query.get("end_date");
            try {
                if (from != null) LocalDate.parse(from);
                if (to != null) LocalDate.parse(to);
            } catch (DateTimeParseException e) {
                answer(exchange, 400, "{\"error\":\"dates are yyyy-MM-dd\"}");
                return;
            }
            String term = query.get("search_criteria");
            List<String[]> found = new ArrayList<>();
            for (String[] item : news) {
                if ((query.get("category") == null || item[CATEGORY].equals(query.get("category")))
                        && (query.get("author") == null || item[AUTHOR].equals(query.get("author")))
                        && (from == null || item[DATE].compareTo(from) >= 0)
                        && (to == null || item[DATE].compareTo(to) <= 0)
                        && (term == null || contains(item[TITLE], term) || contains(item[CONTENT], term))) {
                    found.add(item);
                }
            }
            int perPage = Integer.parseInt(query.getOrDefault("per_page", String.valueOf(Math.max(found.size(), 1))));
            int first = Integer.parseInt(query.getOrDefault("page", "0")) * perPage;
            StringJoiner list = new StringJoiner(",", "[", "]");
            for (String[] item : found.subList(Math.min(first, found.size()), Math.min(first + perPage, found.size()))) {
                list.add("{" + field("id", item[ID]) + "," + field("title", item[TITLE]) + ","
                        + field("date", item[DATE]) + "," + field("category", item[CATEGORY]) + "}");
            }
            answer(exchange, 200, list.toString());
        } else {
            answer(exchange, 400, "{\"error\":\"unknown task\"}");
        }
    }

    private void autori(HttpExchange exchange) throws IOException {
        StringJoiner list = new StringJoiner(",", "[", "]");
        for (Map.Entry<String, String> author : authors.entrySet()) {
            list.add("{" + field("id", author.getKey()) + "," + field("name", author.getValue()) + "}");
        }
        answer(exchange, 200, list.toString());
    }

    private static boolean contains(String text, String term) {
        return text.toLowerCase(Locale.ROOT).contains(term.toLowerCase(Locale.ROOT));
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static String field(String name, String value) {
        return "\"" + name + "\":\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void answer(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
