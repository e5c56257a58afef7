/*
 * Local replacement server for the app's HTTP APIs (the addresses that app.network.ApiConfigProvider
 * gives). It answers every endpoint of the app's Retrofit interfaces from the small data set in
 * resources/stubs/server/network.json, the clock and a state directory; nothing is canned per
 * request. All APIs live under one root, so every base URL of the app may point at baseUrl().
 *
 * Start: java -cp stubs/target/classes:gson.jar stubs.server.StubServer [port]   (or env STUB_PORT)
 * State: system property stub.stateDir or env STUB_STATE_DIR (default: a new temp directory).
 * Time zone for timetables and journey times: system property stub.tz or env STUB_TZ (default: JVM).
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Loads the network and state once, lets each API group add its routes, and serves requests on a
 * loopback HttpServer with eight daemon threads. For each request, dispatch decodes the path
 * segments (a literal plus stays a plus), the query pairs and the first value of each header. It
 * then tries routes in the order they were added: the first whose pattern matches the whole path
 * and whose method matches answers, and a GET route also serves HEAD without a body. A known path
 * with no fitting method gives 405, an unknown one 404, an IllegalArgumentException 400 and any
 * other exception 500.
 */
public final class StubServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    /** One incoming request: the path has no leading slash and is URL-decoded per segment. */
    record Req(String method, String path, Map<String, String> query, Map<String, String> headers, byte[] body) {
        String header(String name) {
            return headers.get(name.toLowerCase());
        }

        JsonObject json() {
            if (body.length == 0) return new JsonObject();
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }
    }

    /** One answer. */
    static final class Resp {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Resp(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Resp json(JsonElement e) {
            return new Resp(200, "application/json; charset=utf-8", GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
        }

        static Resp error(int status, String message) {
            JsonObject o = new JsonObject();
            o.addProperty("message", message);
            return new Resp(status, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
        }

        Resp header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    interface Handler {
        Resp handle(Req req, Matcher m) throws Exception;
    }

    private record Route(String method, Pattern pattern, Handler handler) {}

    private final List<Route> routes = new ArrayList<>();
    private final HttpServer http;
    final Network net;
    final State state;

    private StubServer(int port, Path stateDir, ZoneId zone) throws IOException {
        net = Network.load(zone);
        state = new State(stateDir, net);
        new CoreApis(this).register();
        new StopApis(this).register();
        new StatusApis(this).register();
        new SearchApis(this).register();
        new JourneyApis(this).register();
        new MapBundle(this).register();
        new TimeMachine(this).register();
        CardApis cards = new CardApis(this);
        TravelCardApis travelCards = new TravelCardApis(this);
        new PaymentApis(this, cards, travelCards).register();
        cards.register();
        new AccountApis(this).register();
        new CrowdingApis(this).register();
        new AddressApis(this).register();
        travelCards.register();
        new OutageApis(this).register();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::dispatch);
        http.setExecutor(Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** Starts a server on the loopback address; port 0 picks a free port. */
    public static StubServer start(int port) {
        try {
            String dir = setting("stub.stateDir", "STUB_STATE_DIR");
            Path stateDir = dir != null ? Path.of(dir) : Files.createTempDirectory("stub-state");
            String tz = setting("stub.tz", "STUB_TZ");
            return new StubServer(port, stateDir, tz != null ? ZoneId.of(tz) : ZoneId.systemDefault());
        } catch (IOException e) {
            throw new IllegalStateException("stub server could not start", e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:PORT/ ; every API of the app resolves under this root. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public Path stateDir() {
        return state.dir;
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    public static void main(String[] args) {
        String p = args.length > 0 ? args[0] : System.getenv("STUB_PORT");
        StubServer s = start(p != null && !p.isBlank() ? Integer.parseInt(p.trim()) : 8089);
        System.out.println(s.baseUrl());
        System.out.println("state: " + s.stateDir());
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
    }

    static String setting(String property, String env) {
        String v = System.getProperty(property);
        if (v == null || v.isBlank()) v = System.getenv(env);
        return v == null || v.isBlank() ? null : v;
    }

    /** Adds a route; the regex is matched against the whole path, without its leading slash. */
    void route(String method, String regex, Handler handler) {
        routes.add(new Route(method, Pattern.compile(regex, Pattern.CASE_INSENSITIVE), handler));
    }

    private void dispatch(HttpExchange ex) throws IOException {
        Resp resp;
        try {
            String raw = ex.getRequestURI().getRawPath();
            StringBuilder path = new StringBuilder();
            for (String seg : raw.replaceFirst("^/+", "").split("/", -1)) {
                if (path.length() > 0) path.append('/');
                path.append(URLDecoder.decode(seg.replace("+", "%2B"), StandardCharsets.UTF_8));
            }
            Map<String, String> query = new LinkedHashMap<>();
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) {
                for (String kv : q.split("&")) {
                    int i = kv.indexOf('=');
                    String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
                    query.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
            Map<String, String> headers = new LinkedHashMap<>();
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.isEmpty() ? "" : v.get(0)));
            Req req = new Req(ex.getRequestMethod().toUpperCase(), path.toString(), query, headers,
                    ex.getRequestBody().readAllBytes());
            resp = null;
            boolean pathKnown = false;
            for (Route r : routes) {
                Matcher m = r.pattern.matcher(req.path);
                if (!m.matches()) continue;
                pathKnown = true;
                if (!r.method.equals(req.method) && !(r.method.equals("GET") && req.method.equals("HEAD"))) continue;
                resp = r.handler.handle(req, m);
                break;
            }
            if (resp == null) resp = pathKnown ? Resp.error(405, "method not allowed") : Resp.error(404, "no such endpoint: /" + req.path);
        } catch (IllegalArgumentException e) {
            resp = Resp.error(400, String.valueOf(e.getMessage()));
        } catch (Exception e) {
            resp = Resp.error(500, e.toString());
        }
        ex.getResponseHeaders().set("Content-Type", resp.type);
        resp.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        boolean noBody = resp.status == 304 || resp.status == 204 || ex.getRequestMethod().equalsIgnoreCase("HEAD");
        ex.sendResponseHeaders(resp.status, noBody ? -1 : resp.body.length);
        if (!noBody) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(resp.body);
            }
        }
        ex.close();
    }
}
