/*
 * Local replacement server, journey planner (POST v2/journeyplanner and POST proxy/JourneyResults):
 * an earliest-arrival search over the data set's timetables, walking links and the line state
 * (closed sections are avoided, delays added), honouring modes, step-free needs and the route
 * preference. "from"/"to" may be a naptan or ics code, a place id, a "lat,lon" point or a name.
 * Fares come from the zones a journey passes and the fare table in fares.json, at the peak or
 * off-peak level of the time it touches in (the peak days and hours are in fares.json too).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.stream.Collectors;

final class JourneyApis {
    private static final double WALK_SPEED = 1.25, CYCLE_SPEED = 4.2, STREET_FACTOR = 1.25;
    private static final double ACCESS_WALK = 1500, TRANSFER_WALK = 700;

    private final StubServer server;
    private final Network net;
    private final JsonObject fares;

    JourneyApis(StubServer server) {
        this.server = server;
        this.net = server.net;
        this.fares = AccountApis.load("/stubs/server/fares.json");
    }

    void register() {
        server.route("POST", "v2/journeyplanner", (r, m) -> StubServer.Resp.json(plan(r.json())));
        server.route("POST", "proxy/JourneyResults", (r, m) -> StubServer.Resp.json(plan(r.json())));
    }

    /** A place a journey starts or ends: a stop, or a bare point. */
    record Point(String name, double lat, double lon, Network.Stop stop) {}

    /** One leg: a walk (call == null) or a ride from index a to index b of the call's direction. */
    record Leg(Point from, Point to, Instant start, Instant end, Network.Call call, int a, int b, int delay, boolean cycle) {}

    private record Label(String node, boolean walked, Instant time, double cost, Label prev, Leg leg) {}

    /** What a request allows. */
    private static final class Options {
        Set<String> modes = new HashSet<>();
        String access = "NoRequirements";
        String preference = "LeastTime";
        JsonObject state;
    }

    Point resolve(String s) {
        if (s == null || s.isBlank()) throw new IllegalArgumentException("from and to are required");
        Network.Stop st = net.stop(s.trim());
        if (st != null) return new Point(st.bus ? st.name : st.shortName(), st.lat, st.lon, st);
        JsonObject p = net.places.get(s.trim());
        if (p != null) return new Point(p.get("name").getAsString(), p.get("lat").getAsDouble(), p.get("lon").getAsDouble(), null);
        if (s.matches("\\s*-?\\d+(\\.\\d+)?\\s*,\\s*-?\\d+(\\.\\d+)?\\s*")) {
            double[] ll = SearchApis.latLon(s);
            return new Point(String.format("%.5f, %.5f", ll[0], ll[1]), ll[0], ll[1], null);
        }
        String q = s.toLowerCase().trim();
        for (Network.Stop x : net.stations()) if (x.name.toLowerCase().contains(q)) return new Point(x.shortName(), x.lat, x.lon, x);
        for (JsonObject x : net.places.values())
            if (x.get("name").getAsString().toLowerCase().contains(q))
                return new Point(x.get("name").getAsString(), x.get("lat").getAsDouble(), x.get("lon").getAsDouble(), null);
        throw new IllegalArgumentException("unknown location: " + s);
    }

    JsonObject plan(JsonObject body) {
        Point from = resolve(J.str(body, "from", J.str(body, "fromLocation", null)));
        Point to = resolve(J.str(body, "to", J.str(body, "toLocation", null)));
        String date = J.str(body, "date", null), time = J.str(body, "time", null);
        Instant when = date != null && time != null
                ? LocalDateTime.of(LocalDate.parse(date, DateTimeFormatter.BASIC_ISO_DATE),
                LocalTime.parse(time.length() == 4 ? time.substring(0, 2) + ":" + time.substring(2) : time)).atZone(net.zone).toInstant()
                : Instant.now();
        boolean arriving = "arriving".equalsIgnoreCase(J.str(body, "timeIs", "departing"));
        Options o = new Options();
        String modes = J.str(body, "mode", "");
        o.modes = Arrays.stream(modes.split(",")).map(String::trim).filter(x -> !x.isEmpty()).collect(Collectors.toSet());
        if (o.modes.isEmpty()) o.modes = Set.of("tube", "bus", "walking");
        o.access = J.str(body, "accessibilityPreference", "NoRequirements");
        o.preference = J.str(body, "journeyPreference", J.str(body, "routePreference", "LeastTime"));
        o.state = server.state.get();

        List<List<Leg>> journeys = new ArrayList<>();
        boolean transit = net.services.values().stream().anyMatch(s -> o.modes.contains(s.isBus() ? "bus" : s.mode));
        if (!transit) {
            boolean cycle = o.modes.contains("cycle");
            double metres = Network.metres(from.lat, from.lon, to.lat, to.lon) * STREET_FACTOR;
            long secs = Math.round(metres / (cycle ? CYCLE_SPEED : WALK_SPEED));
            Instant start = arriving ? when.minusSeconds(secs + 60) : when;
            journeys.add(List.of(new Leg(from, to, start, start.plusSeconds(secs), null, 0, 0, 0, cycle)));
        } else if (!arriving) {
            Instant t = when;
            for (int i = 0; i < 10 && journeys.size() < 3; i++) {
                List<Leg> j = search(from, to, t, o);
                if (j == null) break;
                // A journey that leaves later and arrives no later replaces the earlier one.
                Instant end = j.get(j.size() - 1).end;
                journeys.removeIf(x -> !x.get(x.size() - 1).end.isBefore(end));
                add(journeys, j);
                Leg ride = j.stream().filter(l -> l.call != null).findFirst().orElse(null);
                if (ride == null) break;
                t = ride.start.plusSeconds(60).minusSeconds(j.get(0).call == null ? secs(j.get(0)) : 0);
            }
        } else {
            for (int back = 150; back >= 0; back -= 10) {
                List<Leg> j = search(from, to, when.minusSeconds(60L * back), o);
                if (j != null && !j.get(j.size() - 1).end.isAfter(when)) add(journeys, j);
            }
            journeys.sort(Comparator.comparing((List<Leg> j) -> j.get(j.size() - 1).end).reversed());
            if (journeys.size() > 3) journeys = new ArrayList<>(journeys.subList(0, 3));
        }
        JsonArray out = new JsonArray();
        for (List<Leg> j : journeys) out.add(journey(j, o));
        return J.obj("journeys", out);
    }

    private static long secs(Leg l) {
        return l.end.getEpochSecond() - l.start.getEpochSecond();
    }

    private static String signature(List<Leg> j) {
        return j.stream().map(l -> l.call == null ? "walk" : l.call.service().id + ":" + l.call.tripId() + ":" + l.a + "-" + l.b)
                .collect(Collectors.joining("|"));
    }

    private static void add(List<List<Leg>> journeys, List<Leg> j) {
        String sig = signature(j);
        if (journeys.stream().noneMatch(x -> signature(x).equals(sig))) journeys.add(j);
    }

    private boolean canUse(Network.Stop s, Options o) {
        if (s.bus || o.access.contains("NoRequirements") || o.access.isEmpty()) return true;
        for (var e : o.state.getAsJsonArray("stepFree"))
            if (s.id.equals(J.str(e.getAsJsonObject(), "naptan", null))) return false;
        if (o.access.contains("ObdeVioToVehicle")) return s.stepFree.equals("StreetToVehicle");
        if (o.access.contains("ObdeVioToPlatform")) return !s.stepFree.equals("None");
        return true;
    }

    private boolean closed(Network.Service l, Network.Stop a, Network.Stop b, JsonObject state) {
        JsonObject st = state.getAsJsonObject(l.isBus() ? "bus" : "lines").getAsJsonObject(l.id);
        if (st == null || l.isBus()) return false;
        String status = J.str(st, "status", "Good Service");
        if (status.equals("Suspended") || status.equals("Closed") || status.equals("Service Closed")) return true;
        if (!status.startsWith("Part ") && !status.equals("Planned Closure")) return false;
        List<Network.Stop> section = StatusApis.section(l, J.str(st, "from", null), J.str(st, "to", null));
        return section.contains(a) && section.contains(b);
    }

    private Leg walk(Point a, Point b, Instant start) {
        // Walk time here is the straight-line distance times STREET_FACTOR at WALK_SPEED, with at
        // least 30 seconds: 400 m counts as 500 m, which takes 400 s. The TfL journey planner this
        // imitates routes walks along actual streets instead.
        long secs = Math.max(30, Math.round(Network.metres(a.lat, a.lon, b.lat, b.lon) * STREET_FACTOR / WALK_SPEED));
        return new Leg(a, b, start, start.plusSeconds(secs), null, 0, 0, 0, false);
    }

    private Point point(Network.Stop s) {
        return new Point(s.bus ? s.name : s.shortName(), s.lat, s.lon, s);
    }

    /** Earliest-arrival search from the time; null when no journey is found within six hours. */
    List<Leg> search(Point from, Point to, Instant t0, Options o) {
        double walkWeight = o.preference.equalsIgnoreCase("LeastWalking") ? 2.5 : 1.0;
        double boardPenalty = o.preference.equalsIgnoreCase("LeastInterchange") ? 600 : 60;
        PriorityQueue<Label> queue = new PriorityQueue<>(Comparator.comparingDouble(Label::cost));
        Map<String, Double> best = new HashMap<>();
        String dest = "DEST";
        if (from.stop != null) queue.add(new Label(from.stop.id, false, t0, 0, null, null));
        else {
            for (Network.Stop s : net.stops.values())
                if (Network.metres(from.lat, from.lon, s.lat, s.lon) <= ACCESS_WALK) {
                    Leg w = walk(from, point(s), t0);
                    queue.add(new Label(s.id, true, w.end, secs(w) * walkWeight, null, w));
                }
        }
        if (Network.metres(from.lat, from.lon, to.lat, to.lon) <= ACCESS_WALK && from.stop != to.stop) {
            Leg w = walk(from, to, t0);
            queue.add(new Label(dest, true, w.end, secs(w) * walkWeight, null, w));
        }
        Instant limit = t0.plusSeconds(6 * 3600);
        while (!queue.isEmpty()) {
            Label l = queue.poll();
            String key = l.node + (l.walked ? "|w" : "|r");
            if (best.containsKey(key)) continue;
            best.put(key, l.cost);
            if (l.node.equals(dest)) {
                List<Leg> legs = legs(l);
                return legs.isEmpty() ? null : legs;
            }
            if (l.time.isAfter(limit)) continue;
            Network.Stop s = net.stops.get(l.node);
            if (to.stop == s) {
                queue.add(new Label(dest, l.walked, l.time, l.cost, l, null));
                continue;
            }
            if (!l.walked) {
                double reach = l.prev == null && l.leg == null ? ACCESS_WALK : TRANSFER_WALK;
                for (Network.Stop x : net.stops.values()) {
                    if (x == s || Network.metres(s, x) > reach) continue;
                    Leg w = walk(point(s), point(x), l.time);
                    queue.add(new Label(x.id, true, w.end, l.cost + secs(w) * walkWeight, l, w));
                }
                if (Network.metres(s.lat, s.lon, to.lat, to.lon) <= ACCESS_WALK) {
                    Leg w = walk(point(s), to, l.time);
                    queue.add(new Label(dest, true, w.end, l.cost + secs(w) * walkWeight, l, w));
                }
            }
            if (!canUse(s, o)) continue;
            Instant ready = l.leg != null && l.leg.call != null ? l.time.plusSeconds(60) : l.time;
            for (Network.Service svc : s.services) {
                if (!o.modes.contains(svc.isBus() ? "bus" : svc.mode)) continue;
                for (int dir = 0; dir < 2; dir++) {
                    int i = svc.indexOf(dir, s.id);
                    if (i < 0 || i == svc.stops(dir).size() - 1) continue;
                    int delay = Math.max(0, StopApis.delay(svc, s, o.state));
                    Network.Call call = net.next(svc, dir, i, ready.minusSeconds(60L * delay));
                    if (call == null) continue;
                    for (int j = i + 1; j < svc.stops(dir).size(); j++) {
                        Network.Stop x = svc.stops(dir).get(j);
                        if (closed(svc, svc.stops(dir).get(j - 1), x, o.state)) break;
                        if (!canUse(x, o)) continue;
                        Instant dep = call.time().plusSeconds(60L * delay), arr = call.timeAt(j).plusSeconds(60L * delay);
                        Leg ride = new Leg(point(s), point(x), dep, arr, call, i, j, delay, false);
                        double cost = l.cost + (arr.getEpochSecond() - l.time.getEpochSecond()) + boardPenalty;
                        queue.add(new Label(x.id, false, arr, cost, l, ride));
                    }
                }
            }
        }
        return null;
    }

    private static List<Leg> legs(Label end) {
        List<Leg> out = new ArrayList<>();
        for (Label l = end; l != null; l = l.prev) if (l.leg != null) out.add(0, l.leg);
        // The first walk ends just in time for the first ride.
        if (out.size() > 1 && out.get(0).call == null && out.get(1).call != null) {
            Leg w = out.get(0);
            Instant end0 = out.get(1).start;
            out.set(0, new Leg(w.from, w.to, end0.minusSeconds(secs(w)), end0, null, 0, 0, 0, false));
        }
        return out;
    }

    private JsonObject pointJson(Point p, Leg ride, boolean departure) {
        Network.Stop s = p.stop;
        String platform = null;
        if (ride != null && s != null && !s.bus) platform = Network.platform(s, ride.call.service(), ride.call.dir());
        return J.obj("naptanId", s == null ? null : s.id, "individualStopId", s != null && s.bus ? s.id : null,
                "icsCode", s == null ? null : s.ics, "commonName", s == null ? p.name : s.name,
                "stopLetter", s == null ? null : s.letter, "platformName", platform, "lat", p.lat, "lon", p.lon);
    }

    /** Whether the time, in the network's zone, falls on a peak day within a peak span of fares.json. */
    private boolean peak(Instant t) {
        ZonedDateTime local = t.atZone(net.zone);
        JsonObject times = fares.getAsJsonObject("peakTimes");
        boolean day = false;
        for (JsonElement d : times.getAsJsonArray("days")) day |= d.getAsString().equals(local.getDayOfWeek().name());
        if (!day) return false;
        LocalTime time = local.toLocalTime();
        for (JsonElement h : times.getAsJsonArray("hours")) {
            JsonArray span = h.getAsJsonArray();
            if (!time.isBefore(LocalTime.parse(span.get(0).getAsString())) && time.isBefore(LocalTime.parse(span.get(1).getAsString()))) return true;
        }
        return false;
    }

    private JsonObject journey(List<Leg> legs, Options o) {
        JsonArray out = new JsonArray();
        // Bus and tram ride at a flat fare; the other modes by the lowest and highest zone passed.
        boolean flat = false;
        int low = Integer.MAX_VALUE, high = 0;
        // touch-in: the departure of the first zonal ride, else of the first ride
        Instant touchIn = null;
        for (Leg l : legs) {
            int minutes = (int) Math.max(1, Math.round(secs(l) / 60.0));
            int metres = (int) Math.round(Network.metres(l.from.lat, l.from.lon, l.to.lat, l.to.lon) * (l.call == null ? STREET_FACTOR : 1));
            JsonArray line = new JsonArray(), stops = new JsonArray(), options = new JsonArray(), disruptions = new JsonArray();
            JsonObject mode, instruction;
            if (l.call == null) {
                line.add(J.arr(l.from.lat, l.from.lon));
                line.add(J.arr(l.to.lat, l.to.lon));
                String verb = l.cycle ? "Cycle" : "Walk";
                String text = verb + " to " + l.to.name;
                // Each walk or cycle leg gets just one "Continue along" step covering the whole
                // distance, whereas the TfL planner gives turn-by-turn steps along named streets.
                instruction = J.obj("summary", text, "detailed", text, "steps", J.arr(J.obj("description", "towards " + l.to.name,
                        "turnDirection", "STRAIGHT", "streetName", "", "distance", metres, "cumulativeDistance", metres,
                        "cumulativeTravelTime", (int) secs(l), "latitude", l.from.lat, "longitude", l.from.lon,
                        "descriptionHeading", "Continue along ", "trackType", "None", "travelTime", (int) secs(l))));
                options.add(J.obj("name", "", "directions", J.arr(""), "lineIdentifier", null));
                String id = l.cycle ? "cycle" : "walking";
                mode = J.obj("id", id, "name", id, "motType", "100", "network", "");
            } else {
                Network.Service svc = l.call.service();
                boolean zonal = !svc.isBus() && !svc.mode.equals("tram");
                flat |= !zonal;
                if (zonal ? high == 0 : touchIn == null) touchIn = l.start;
                for (int k = l.a; k <= l.b; k++) {
                    Network.Stop s = svc.stops(l.call.dir()).get(k);
                    if (zonal) {
                        low = Math.min(low, Integer.parseInt(s.zone));
                        high = Math.max(high, Integer.parseInt(s.zone));
                    }
                    line.add(J.arr(s.lat, s.lon));
                    if (k > l.a) stops.add(J.obj("id", s.id, "name", s.name));
                }
                String towards = svc.terminus(l.call.dir()).bus ? svc.terminus(l.call.dir()).name : svc.terminus(l.call.dir()).shortName();
                String what = svc.isBus() ? svc.name + " bus" : svc.name + " line";
                instruction = J.obj("summary", what + " to " + l.to.name, "detailed", what + " towards " + towards, "steps", J.arr());
                options.add(J.obj("name", svc.name, "directions", J.arr(towards),
                        "lineIdentifier", J.obj("id", svc.id, "name", svc.name, "type", "Line")));
                mode = J.obj("id", svc.mode, "name", svc.mode, "motType", svc.isBus() ? "5" : "2", "network", "tfl");
                JsonObject st = o.state.getAsJsonObject(svc.isBus() ? "bus" : "lines").getAsJsonObject(svc.id);
                if (st != null) {
                    String now = Network.utc(Instant.now());
                    String reason = J.str(st, "reason", "");
                    disruptions.add(J.obj("additionalInfo", "", "category", "RealTime", "categoryDescription", "RealTime",
                            "created", now, "description", reason, "lastUpdate", now,
                            "summary", J.str(st, "status", "Disrupted"), "type", "lineInfo"));
                }
            }
            StringBuilder ls = new StringBuilder("[");
            for (int k = 0; k < line.size(); k++) {
                if (k > 0) ls.append(',');
                ls.append('[').append(line.get(k).getAsJsonArray().get(0)).append(',').append(line.get(k).getAsJsonArray().get(1)).append(']');
            }
            out.add(J.obj("duration", minutes, "departureTime", Network.utc(l.start), "arrivalTime", Network.utc(l.end),
                    "departurePoint", pointJson(l.from, l.call == null ? null : l, true),
                    "arrivalPoint", pointJson(l.to, l.call == null ? null : l, false),
                    "instruction", instruction, "path", J.obj("lineString", ls.append(']').toString(), "stopPoints", stops),
                    "routeOptions", options, "mode", mode, "distance", metres, "disruptions", disruptions));
        }
        Instant start = legs.get(0).start, end = legs.get(legs.size() - 1).end;
        JsonObject row = high > 0 ? fares.getAsJsonObject("zonal").getAsJsonObject(low == high ? "" + low : low + "-" + high)
                : flat ? fares.getAsJsonObject("busTram") : null;
        boolean peak = touchIn != null && peak(touchIn);
        JsonObject fare = row == null ? null : J.obj("totalCost", row.get(peak ? "peak" : "offPeak").getAsInt(),
                "fares", J.arr(J.obj("chargeLevel", peak ? "Peak" : "Off Peak",
                "peak", row.get("peak").getAsInt(), "offPeak", row.get("offPeak").getAsInt())));
        return J.obj("startDateTime", Network.utc(start), "arrivalDateTime", Network.utc(end),
                "duration", (int) Math.max(1, Math.round((end.getEpochSecond() - start.getEpochSecond()) / 60.0)),
                "legs", out, "fare", fare, "alternativeRoute", false);
    }
}
