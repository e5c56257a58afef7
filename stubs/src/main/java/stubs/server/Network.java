/*
 * The local replacement server's data set (resources/stubs/server/network.json) in memory: stations,
 * lines, bus stops and routes, places and content, plus the timetable arithmetic (which vehicle
 * calls where and when, from first/last departure and headway) and distances.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Network {

    /** A station or a bus stop (one side of the road). */
    static final class Stop {
        String id, name, ics, letter, stepFree = "None", zone = "1", towards;
        double lat, lon;
        boolean bus;
        final List<Service> services = new ArrayList<>();

        /** The name without its kind: "Bank Underground Station", "Shadwell DLR Station", "Wimbledon Tram Stop". */
        String shortName() {
            return name.replaceFirst(" (Underground Station|DLR Station|Rail Station|Tram Stop)$", "");
        }
    }

    /** A rail line (tube, DLR, tram, cable car, national rail) or a bus route; direction 0 runs along stops(0), direction 1 along stops(1). */
    static final class Service {
        String id, name, mode, colour, file, operator;
        String[] cardinal = {"Outbound", "Inbound"};
        int layerDepth, headway, first, last;
        /** Runs a night service: in good service at night, when the day timetable has closed every line. */
        boolean night;
        /** A timetabled service (the data's infrequentService): stations list its departures, not live trains. */
        boolean infrequent;
        final List<List<Stop>> stops = List.of(new ArrayList<>(), new ArrayList<>());
        final List<int[]> run = new ArrayList<>();

        List<Stop> stops(int dir) {
            return stops.get(dir);
        }

        boolean isBus() {
            return mode.equals("bus");
        }

        /** Minutes from the first stop of the direction to the stop at index i. */
        int offset(int dir, int i) {
            int s = 0;
            for (int k = 0; k < i; k++) s += run.get(dir)[k];
            return s;
        }

        int indexOf(int dir, String stopId) {
            List<Stop> l = stops(dir);
            for (int i = 0; i < l.size(); i++) if (l.get(i).id.equals(stopId)) return i;
            return -1;
        }

        Stop terminus(int dir) {
            List<Stop> l = stops(dir);
            return l.get(l.size() - 1);
        }

        String direction(int dir) {
            return dir == 0 ? "outbound" : "inbound";
        }
    }

    /** One timetabled call of a vehicle at a stop. */
    record Call(Service service, int dir, String tripId, int stopIndex, Instant time) {
        Stop stop() {
            return service.stops(dir).get(stopIndex);
        }

        Instant timeAt(int index) {
            return time.plusSeconds(60L * (service.offset(dir, index) - service.offset(dir, stopIndex)));
        }
    }

    final ZoneId zone;
    final JsonObject data;
    final Map<String, Stop> stops = new LinkedHashMap<>();
    final Map<String, Service> services = new LinkedHashMap<>();
    final Map<String, JsonObject> places = new LinkedHashMap<>();

    private Network(JsonObject data, ZoneId zone) {
        this.data = data;
        this.zone = zone;
        for (JsonElement e : data.getAsJsonArray("stations")) {
            JsonObject o = e.getAsJsonObject();
            Stop s = new Stop();
            s.id = o.get("naptan").getAsString();
            s.ics = o.get("ics").getAsString();
            s.name = o.get("name").getAsString();
            s.lat = o.get("lat").getAsDouble();
            s.lon = o.get("lon").getAsDouble();
            s.zone = o.get("zone").getAsString();
            s.stepFree = o.get("stepFree").getAsString();
            stops.put(s.id, s);
        }
        for (JsonElement e : data.getAsJsonArray("lines")) {
            JsonObject o = e.getAsJsonObject();
            Service l = service(o, o.has("mode") ? o.get("mode").getAsString() : "tube");
            l.colour = o.get("colour").getAsString();
            l.file = o.get("file").getAsString();
            l.layerDepth = o.get("layerDepth").getAsInt();
            l.infrequent = o.has("infrequentService") && o.get("infrequentService").getAsBoolean();
            JsonArray dirs = o.getAsJsonArray("directions");
            l.cardinal = new String[]{dirs.get(0).getAsString(), dirs.get(1).getAsString()};
            for (JsonElement id : o.getAsJsonArray("stops")) l.stops(0).add(stops.get(id.getAsString()));
            l.stops(1).addAll(l.stops(0));
            Collections.reverse(l.stops(1));
        }
        Map<String, JsonObject> busStops = new LinkedHashMap<>();
        for (JsonElement e : data.getAsJsonArray("busStops")) busStops.put(e.getAsJsonObject().get("key").getAsString(), e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("busRoutes")) {
            JsonObject o = e.getAsJsonObject();
            Service r = service(o, "bus");
            r.operator = o.get("operator").getAsString();
            List<String> keys = new ArrayList<>();
            for (JsonElement k : o.getAsJsonArray("stops")) keys.add(k.getAsString());
            for (int dir = 0; dir < 2; dir++) {
                List<String> order = new ArrayList<>(keys);
                if (dir == 1) Collections.reverse(order);
                for (String key : order) r.stops(dir).add(busStop(busStops.get(key), dir));
            }
        }
        for (Service s : services.values())
            for (int dir = 0; dir < 2; dir++)
                for (int i = 0; i < s.stops(dir).size(); i++) {
                    Stop st = s.stops(dir).get(i);
                    if (!st.services.contains(s)) st.services.add(s);
                    if (st.bus && st.towards == null && i + 1 < s.stops(dir).size()) st.towards = s.stops(dir).get(i + 1).name;
                }
        // A bus stop where a route ends points the way the route leaves again.
        for (Service s : busRoutes())
            for (int dir = 0; dir < 2; dir++)
                if (s.terminus(dir).towards == null) s.terminus(dir).towards = s.stops(1 - dir).get(1).name;
        for (JsonElement e : data.getAsJsonArray("places")) places.put(e.getAsJsonObject().get("placeId").getAsString(), e.getAsJsonObject());
    }

    private Service service(JsonObject o, String mode) {
        Service s = new Service();
        s.id = o.get("id").getAsString();
        s.name = o.get("name").getAsString();
        s.mode = mode;
        s.headway = o.get("headway").getAsInt();
        s.first = minutes(o.get("first").getAsString());
        s.last = minutes(o.get("last").getAsString());
        s.night = o.has("night") && o.get("night").getAsBoolean();
        if (s.last <= s.first) s.last += 24 * 60;
        // The setting stubs.roundTheClock (STUB_ROUND_THE_CLOCK) runs every service all night, so
        // that what a run sees does not depend on the hour it runs at.
        if (StubServer.setting("stubs.roundTheClock", "STUB_ROUND_THE_CLOCK") != null) s.last = s.first + 24 * 60 - s.headway;
        JsonArray run = o.getAsJsonArray("run");
        int[] fwd = new int[run.size()], back = new int[run.size()];
        for (int i = 0; i < run.size(); i++) {
            fwd[i] = run.get(i).getAsInt();
            back[run.size() - 1 - i] = fwd[i];
        }
        s.run.add(fwd);
        s.run.add(back);
        services.put(s.id, s);
        return s;
    }

    /** Each bus stop in the data set has one side per direction, a few metres apart. */
    private Stop busStop(JsonObject o, int side) {
        String id = o.getAsJsonArray("codes").get(side).getAsString();
        return stops.computeIfAbsent(id, k -> {
            Stop s = new Stop();
            s.id = id;
            s.bus = true;
            s.name = o.get("name").getAsString();
            s.letter = o.getAsJsonArray("letters").get(side).getAsString();
            s.ics = "9" + id.substring(3, 9);
            s.lat = Math.round((o.get("lat").getAsDouble() + (side == 0 ? 0.00008 : -0.00008)) * 1e6) / 1e6;
            s.lon = o.get("lon").getAsDouble();
            s.stepFree = "StreetToVehicle";
            return s;
        });
    }

    static Network load(ZoneId zone) throws IOException {
        try (InputStream in = Network.class.getResourceAsStream("/stubs/server/network.json")) {
            if (in == null) throw new IOException("network.json missing from the class path");
            return new Network(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject(), zone);
        }
    }

    static int minutes(String hhmm) {
        LocalTime t = LocalTime.parse(hhmm);
        return t.getHour() * 60 + t.getMinute();
    }

    List<Service> lines() {
        return services.values().stream().filter(s -> !s.isBus()).toList();
    }

    List<Service> busRoutes() {
        return services.values().stream().filter(Service::isBus).toList();
    }

    List<Stop> stations() {
        return stops.values().stream().filter(s -> !s.bus).toList();
    }

    List<Stop> busStops() {
        return stops.values().stream().filter(s -> s.bus).toList();
    }

    /** Looks a stop up by naptan, ics code or (for bus stops) stop letter code. */
    Stop stop(String id) {
        if (id == null) return null;
        Stop s = stops.get(id);
        if (s != null) return s;
        for (Stop st : stops.values()) if (id.equals(st.ics) || id.equalsIgnoreCase(st.id)) return st;
        return null;
    }

    /** Calls of the service at the stop between from and to (inclusive), in time order. */
    List<Call> calls(Service s, int dir, int stopIndex, Instant from, Instant to) {
        List<Call> out = new ArrayList<>();
        int offset = s.offset(dir, stopIndex);
        LocalDate today = LocalDate.ofInstant(from, zone);
        for (LocalDate day = today.minusDays(1); !day.isAfter(LocalDate.ofInstant(to, zone)); day = day.plusDays(1)) {
            ZonedDateTime midnight = day.atStartOfDay(zone);
            int trips = (s.last - s.first) / s.headway;
            long fromMin = Math.floorDiv(from.getEpochSecond() - midnight.toEpochSecond(), 60) - offset - s.first;
            long toMin = Math.floorDiv(to.getEpochSecond() - midnight.toEpochSecond(), 60) - offset - s.first;
            long kMin = Math.max(0, Math.floorDiv(fromMin + s.headway - 1, s.headway));
            long kMax = Math.min(trips, Math.floorDiv(toMin, s.headway));
            for (long k = kMin; k <= kMax; k++) {
                Instant t = midnight.plusMinutes(s.first + k * s.headway + offset).toInstant();
                if (t.isBefore(from) || t.isAfter(to)) continue;
                String trip = s.id + "-" + dir + "-" + day.format(DateTimeFormatter.BASIC_ISO_DATE) + "-" + k;
                out.add(new Call(s, dir, trip, stopIndex, t));
            }
        }
        return out;
    }

    /** The next call of the service at the stop at or after the time, or null. */
    Call next(Service s, int dir, int stopIndex, Instant after) {
        List<Call> c = calls(s, dir, stopIndex, after, after.plusSeconds(6 * 3600));
        return c.isEmpty() ? null : c.get(0);
    }

    static double metres(double lat1, double lon1, double lat2, double lon2) {
        double r = 6371000, dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    static double metres(Stop a, Stop b) {
        return metres(a.lat, a.lon, b.lat, b.lon);
    }

    /** Dates as the app's Gson date adapter reads them: UTC with a literal Z. */
    static String utc(Instant t) {
        return DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZone(ZoneId.of("UTC")).format(t);
    }

    /** Platform number of a line's direction at a station: numbered 1, 2, ... over the lines there. */
    static String platform(Stop s, Service l, int dir) {
        int n = 0;
        for (Service x : s.services) {
            if (x == l) return String.valueOf(n + dir + 1);
            n += 2;
        }
        return String.valueOf(dir + 1);
    }

    /** True when the service runs at that time (between the first and last call of the day). */
    boolean running(Service s, Instant t) {
        return !calls(s, 0, 0, t.minusSeconds(60L * s.headway), t.plusSeconds(60L * s.headway)).isEmpty();
    }
}
