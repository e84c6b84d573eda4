package apistub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's channel/audio web API, which can't be had here. It serves the channels
 * and audios of a JSON data file ({"channels":[...], "audios":[...]}, field names as in the app's
 * entities) on this machine:
 *   GET /channels?offset=&limit=&type=      (type must be a number; it selects nothing)
 *   GET /audios?offset=&limit=&channelid=
 * Every answer is HTTP 200 with {"code":"200","data":[...]}; a missing or non-numeric parameter
 * answers code "400", audios of a channel id that does not exist code "404", both with empty data.
 * Point the app at it with the System property babysong.api.url (e.g. http://localhost:8080/).
 */
public class ApiServer {

    static class Data {
        List<JsonObject> channels;
        List<JsonObject> audios;
    }

    private static final Gson GSON = new Gson();

    /** Starts the server on port (0 = any free port) and returns it, already running. */
    public static HttpServer start(int port, String dataFile) throws IOException {
        Data data;
        try (Reader reader = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            data = GSON.fromJson(reader, Data.class);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/channels", exchange -> {
            Map<String, Integer> p = params(exchange, "offset", "limit", "type");
            if (p == null) {
                answer(exchange, "400", new JsonArray());
            } else {
                answer(exchange, "200", page(data.channels, p));
            }
        });
        server.createContext("/audios", exchange -> {
            Map<String, Integer> p = params(exchange, "offset", "limit", "channelid");
            if (p == null) {
                answer(exchange, "400", new JsonArray());
                return;
            }
            int channelid = p.get("channelid");
            if (data.channels.stream().noneMatch(c -> c.get("channelid").getAsInt() == channelid)) {
                answer(exchange, "404", new JsonArray());
                return;
            }
            List<JsonObject> audios = new ArrayList<>();
            for (JsonObject a : data.audios) {
                if (a.get("channelid").getAsInt() == channelid) audios.add(a);
            }
            answer(exchange, "200", page(audios, p));
        });
        server.start();
        return server;
    }

    /** The named query parameters as numbers, or null when one is missing, not a number or negative. */
    private static Map<String, Integer> params(HttpExchange exchange, String... names) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq < 0) continue;
                try {
                    query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (IllegalArgumentException | IOException e) {
                    return null;
                }
            }
        }
        Map<String, Integer> result = new HashMap<>();
        for (String name : names) {
            try {
                int value = Integer.parseInt(query.get(name));
                if (value < 0) return null;
                result.put(name, value);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return result;
    }

    /** The items from offset, at most limit of them. */
    private static JsonArray page(List<JsonObject> items, Map<String, Integer> p) {
        int from = Math.min(p.get("offset"), items.size());
        int to = (int) Math.min((long) from + p.get("limit"), items.size());
        JsonArray result = new JsonArray();
        for (JsonObject item : items.subList(from, to)) result.add(item);
        return result;
    }

    private static void answer(HttpExchange exchange, String code, JsonArray data) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.add("data", data);
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String dataFile = args.length > 1 ? args[1] : "stubs/server/data.json";
        HttpServer server = start(port, dataFile);
        System.out.println("API stub listening on http://localhost:" + server.getAddress().getPort() + "/");
    }
}
