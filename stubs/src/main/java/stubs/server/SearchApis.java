/*
 * Local replacement server, place APIs: search (v2/v3) by matching names of stations, bus stops
 * and places; geocode of a place id; nearby bus stops by distance (location/nearby); and walking or
 * cycling directions between two points (two street-grid routes).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class SearchApis {
    private final StubServer server;
    private final Network net;

    SearchApis(StubServer server) {
        this.server = server;
        this.net = server.net;
    }

    void register() {
        server.route("GET", "v[23]/search/(.*)", (r, m) -> StubServer.Resp.json(search(m.group(1))));
        server.route("GET", "geocode/([^/]+)", (r, m) -> {
            JsonObject p = net.places.get(m.group(1));
            if (p == null) return StubServer.Resp.error(404, "unknown place " + m.group(1));
            return StubServer.Resp.json(J.obj("placeId", m.group(1), "name", p.get("name").getAsString(),
                    "address", p.get("address").getAsString(), "latitude", p.get("lat").getAsDouble(), "longitude", p.get("lon").getAsDouble()));
        });
        server.route("POST", "location/nearby", (r, m) -> {
            JsonObject body = r.json();
            double lat = Double.parseDouble(J.str(body, "latitude", "NaN")), lon = Double.parseDouble(J.str(body, "longitude", "NaN"));
            if (Double.isNaN(lat) || Double.isNaN(lon)) throw new IllegalArgumentException("latitude and longitude are required");
            double radius = Double.parseDouble(J.str(body, "radius", "500"));
            List<Network.Stop> near = new ArrayList<>();
            for (Network.Stop s : net.busStops()) if (Network.metres(lat, lon, s.lat, s.lon) <= radius) near.add(s);
            near.sort(Comparator.comparingDouble(s -> Network.metres(lat, lon, s.lat, s.lon)));
            JsonArray out = new JsonArray();
            for (Network.Stop s : near)
                out.add(J.obj("naptanCode", s.id, "name", s.name, "stopId", s.letter,
                        "routes", s.services.stream().map(x -> x.id).toList(), "latitude", s.lat, "longitude", s.lon, "towards", s.towards));
            return StubServer.Resp.json(J.obj("busStops", out));
        });
        server.route("POST", "directions", (r, m) -> {
            JsonObject body = r.json();
            double[] from = latLon(J.str(body, "origin", null)), to = latLon(J.str(body, "destination", null));
            double speed = "bicycling".equals(J.str(body, "mode", "walking")) ? 4.0 : 1.3;
            JsonArray routes = new JsonArray();
            // Each request gets exactly two answers, not paths along real streets. Each one is an
            // L through a single corner, going north or south first or east or west first, and it
            // is timed at a fixed 1.3 m/s walking or 4.0 m/s cycling.
            for (boolean northFirst : new boolean[]{true, false}) {
                double[] corner = northFirst ? new double[]{to[0], from[1]} : new double[]{from[0], to[1]};
                JsonArray line = new JsonArray();
                for (double[] p : List.of(from, corner, to)) line.add(J.obj("latitude", p[0], "longitude", p[1]));
                double metres = Network.metres(from[0], from[1], corner[0], corner[1]) + Network.metres(corner[0], corner[1], to[0], to[1]);
                routes.add(J.obj("legs", J.arr(J.obj("distanceInMetres", (int) Math.round(metres),
                        "durationInSeconds", (int) Math.round(metres / speed), "polyline", line)),
                        "copyrights", "Street grid of the local stub server", "warnings", J.arr()));
            }
            return StubServer.Resp.json(J.obj("routes", routes));
        });
    }

    static double[] latLon(String s) {
        if (s == null) throw new IllegalArgumentException("a \"lat,lon\" point is required");
        String[] p = s.split(",");
        if (p.length != 2) throw new IllegalArgumentException("not a \"lat,lon\" point: " + s);
        return new double[]{Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())};
    }

    private static boolean matches(String name, String q) {
        String n = name.toLowerCase(Locale.ROOT).replace("'", "").replace(".", "");
        return n.contains(q);
    }

    private static JsonObject text(String s) {
        return J.obj("displayText", s, "accessibilityText", s, "accessiblityText", s);
    }

    /** A station's lines under the name of each of its modes: "Underground: Jubilee; DLR: DLR". */
    private static String modesText(Network.Stop s) {
        Map<String, List<String>> byMode = new LinkedHashMap<>();
        for (Network.Service l : s.services) byMode.computeIfAbsent(modeName(l.mode), k -> new ArrayList<>()).add(l.name);
        List<String> parts = new ArrayList<>();
        byMode.forEach((mode, lines) -> parts.add(mode + ": " + String.join(", ", lines)));
        return String.join("; ", parts);
    }

    private static String modeName(String mode) {
        return switch (mode) {
            case "tube" -> "Underground";
            case "dlr" -> "DLR";
            case "tram" -> "Tram";
            case "national-rail" -> "Rail";
            case "cable-car" -> "Cable car";
            default -> mode;
        };
    }

    JsonObject search(String query) {
        String q = query.toLowerCase(Locale.ROOT).replace("'", "").replace(".", "").trim();
        JsonArray stops = new JsonArray(), places = new JsonArray();
        if (!q.isEmpty()) {
            for (Network.Stop s : net.stops.values()) {
                if (!matches(s.name, q)) continue;
                JsonArray lines = new JsonArray();
                for (Network.Service l : s.services) lines.add(J.obj("id", l.id, "name", l.name, "mode", l.mode));
                String secondary = s.bus
                        ? "Stop " + s.letter + (s.towards != null ? ", towards " + s.towards : "")
                        : modesText(s);
                stops.add(J.obj("naptanId", s.id, "icsId", s.ics, "commonName", s.name,
                        "mainText", text(s.bus ? s.name : s.shortName()), "secondaryText", text(secondary), "lines", lines));
            }
            for (JsonObject p : net.places.values()) {
                if (!matches(p.get("name").getAsString(), q) && !matches(p.get("address").getAsString(), q)) continue;
                places.add(J.obj("placeId", p.get("placeId").getAsString(), "mainText", text(p.get("name").getAsString()),
                        "secondaryText", text(p.get("address").getAsString())));
            }
        }
        return J.obj("stopPointMatches", stops, "placesMatches", places);
    }
}
