// Stand-in for the games API server (Config.baseUrlAPI, a host these machines can't reach): a small
// HTTP server on this machine that answers GET api/app/games and api/app/categories from the
// tables in stubs/games.tsv and stubs/categories.tsv, applying every query parameter that
// interfaceRetrofitAPI sends: a column name filters by equality, name by a case-insensitive
// substring, tag_list by one of the game's tags, then sort=field:asc|desc, num and page (1-based)
// and fields (only those keys in each answer). It answers a JSON array.
package stubs;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class GamesApiServer {
    private static String url;

    // Starts the server once, on a free loopback port, and gives its base URL
    public static synchronized String url() throws IOException {
        if (url == null) {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            List<Map<String, Object>> games = read("stubs/games.tsv");
            List<Map<String, Object>> categories = read("stubs/categories.tsv");
            server.createContext("/api/app/games", exchange -> answer(exchange, games));
            server.createContext("/api/app/categories", exchange -> answer(exchange, categories));
            server.start();
            url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        }
        return url;
    }

    private static void answer(HttpExchange exchange, List<Map<String, Object>> table) throws IOException {
        List<Map<String, Object>> rows = query(table, params(exchange.getRequestURI().getRawQuery()));
        byte[] body = new Gson().toJson(rows).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // Rows of a tab-separated table whose first line names the columns; numbers become numbers
    private static List<Map<String, Object>> read(String table) throws IOException {
        List<String> lines = Files.readAllLines(Paths.get(table));
        String[] columns = lines.get(0).split("\t");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String line : lines.subList(1, lines.size())) {
            String[] values = line.split("\t", -1);
            Map<String, Object> row = new LinkedHashMap<>();
            for (int i = 0; i < columns.length; i++) {
                row.put(columns[i], values[i].matches("-?\\d+") ? (Object) Long.parseLong(values[i]) : values[i]);
            }
            rows.add(row);
        }
        return rows;
    }

    private static Map<String, String> params(String rawQuery) {
        Map<String, String> params = new HashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return params;
    }

    static List<Map<String, Object>> query(List<Map<String, Object>> rows, Map<String, String> params) {
        List<Map<String, Object>> found = rows.stream().filter(row -> params.entrySet().stream().allMatch(p -> matches(row, p.getKey(), p.getValue())))
                .collect(Collectors.toList());
        if (params.containsKey("sort")) {
            String[] sort = params.get("sort").split(":");
            Comparator<Map<String, Object>> order = Comparator.comparing(row -> (Comparable) row.get(sort[0]));
            found.sort(sort.length > 1 && sort[1].equals("desc") ? order.reversed() : order);
        }
        int num = Integer.parseInt(params.getOrDefault("num", String.valueOf(found.size())));
        int page = Integer.parseInt(params.getOrDefault("page", "1"));
        found = found.subList(Math.min((page - 1) * num, found.size()), Math.min(page * num, found.size()));
        if (params.containsKey("fields")) {
            List<String> fields = Arrays.asList(params.get("fields").split(","));
            found = found.stream().map(row -> {
                Map<String, Object> kept = new LinkedHashMap<>(row);
                kept.keySet().retainAll(fields);
                return kept;
            }).collect(Collectors.toList());
        }
        return found;
    }

    private static boolean matches(Map<String, Object> row, String param, String value) {
        switch (param) {
            case "sort": case "num": case "page": case "fields":
                return true;
            case "name":
                return String.valueOf(row.get("name")).toLowerCase().contains(value.toLowerCase());
            case "tag_list":
                return Arrays.asList(String.valueOf(row.get("tag_list")).split(",")).contains(value);
            default:
                return String.valueOf(row.get(param)).equals(value);
        }
    }
}
