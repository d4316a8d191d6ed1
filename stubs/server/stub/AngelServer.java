/*
 * Stand-in for the app's server, which can't be had here: a small HTTP server on this machine that
 * answers from its own data file, stubs/server/data/angels.json.
 *   GET /angel/list?size=&sort=&sex=  the angels of that sex (0: all), ordered by the sort
 *                                     (1: most good evaluations, 2: newest first), cut to size
 *   GET /angel/call?id=               {"code":0} puts the call through (status 1), 1: the angel is
 *                                     in a call (status 2), 2: the angel is resting
 *   GET /photos/NAME                  the photos the data file names
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AngelServer {

    private static final File DATA = new File("stubs/server/data");

    private final HttpServer server;
    private final List<JSONObject> angels = new ArrayList<>();
    private int listRequests;

    private AngelServer(int port) throws Exception {
        JSONArray array = new JSONArray(new String(Files.readAllBytes(new File(DATA, "angels.json").toPath()),
                StandardCharsets.UTF_8));
        for (int i = 0; i < array.length(); i++) {
            angels.add(array.getJSONObject(i));
        }
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            try {
                answer(exchange);
            } catch (Exception e) {
                send(exchange, 400, e.toString().getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
    }

    public static AngelServer start(int port) throws Exception {
        return new AngelServer(port);
    }

    public void stop() {
        server.stop(0);
    }

    /** How many list requests came in, so a caller can tell whether the app sent one. */
    public synchronized int listRequests() {
        return listRequests;
    }

    private void answer(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(parts[0], URLDecoder.decode(parts.length > 1 ? parts[1] : "", "UTF-8"));
        }
        if (path.equals("/angel/list")) {
            synchronized (this) {
                listRequests++;
            }
            String photos = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
            send(exchange, 200, list(query, photos).toString().getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/angel/call")) {
            for (JSONObject angel : angels) {
                if (angel.getString("id").equals(query.get("id"))) {
                    int status = angel.getInt("callStatus");
                    JSONObject answer = new JSONObject().put("code", status == 1 ? 0 : status == 2 ? 1 : 2);
                    send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
            send(exchange, 404, new byte[0]);
        } else if (path.startsWith("/photos/") && new File(DATA, path).isFile()) {
            send(exchange, 200, Files.readAllBytes(new File(DATA, path).toPath()));
        } else {
            send(exchange, 404, new byte[0]);
        }
    }

    private JSONObject list(Map<String, String> query, String photos) throws Exception {
        int sex = Integer.parseInt(query.get("sex"));
        List<JSONObject> chosen = new ArrayList<>();
        for (JSONObject angel : angels) {
            if (sex == 0 || angel.getInt("sex") == sex) {
                chosen.add(new JSONObject(angel.toString()).put("photo", photos + angel.getString("photo")));
            }
        }
        String sort = query.get("sort");
        if (!sort.equals("1") && !sort.equals("2")) throw new IllegalArgumentException("sort " + sort);
        chosen.sort(Comparator.comparing((JSONObject angel) -> sort.equals("1")
                ? String.format("%09d", angel.optInt("goodEvaluate")) : angel.optString("joinDate")).reversed());
        int size = Math.min(Integer.parseInt(query.get("size")), chosen.size());
        return new JSONObject().put("angels", new JSONArray(chosen.subList(0, size)));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
