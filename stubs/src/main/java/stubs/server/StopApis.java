/*
 * Local replacement server, stop APIs: station static data (v4/v5, with ETag / If-None-Match),
 * arrivals at a station or bus stop (v3/v4) computed from the timetable, the clock and the line
 * state, route sequences (route/{line}/{direction}), and the bus base data (all bus stop points,
 * one bus line with patterns and journeys).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;

final class StopApis {
    private final StubServer server;
    private final Network net;

    StopApis(StubServer server) {
        this.server = server;
        this.net = server.net;
    }

    void register() {
        server.route("GET", "v[45]/stations", (r, m) -> {
            JsonObject body = stations();
            String etag = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1")
                    .digest(StubServer.GSON.toJson(body).getBytes(StandardCharsets.UTF_8))).substring(0, 16);
            String sent = r.header("if-none-match");
            if (sent != null && sent.replace("\"", "").equals(etag))
                return new StubServer.Resp(304, "application/json", new byte[0]).header("ETag", "\"" + etag + "\"");
            return StubServer.Resp.json(body).header("ETag", "\"" + etag + "\"");
        });
        server.route("GET", "v[34]/stoppoint/([^/]+)/arrivals", (r, m) -> {
            Network.Stop s = net.stop(m.group(1));
            if (s == null) return StubServer.Resp.error(404, "unknown stop point " + m.group(1));
            return StubServer.Resp.json(arrivals(s, server.state.get(), Instant.now()));
        });
        server.route("GET", "route/([^/]+)/([^/]+)", (r, m) -> {
            Network.Service s = net.services.get(m.group(1).toLowerCase());
            if (s == null) return StubServer.Resp.error(404, "unknown route " + m.group(1));
            return StubServer.Resp.json(sequence(s, m.group(2).toLowerCase()));
        });
        server.route("GET", "mock/busbasedata/stoppoints", (r, m) -> {
            JsonArray points = new JsonArray();
            for (Network.Stop s : net.busStops()) points.add(busStopPoint(s));
            return StubServer.Resp.json(J.obj("version", version(), "stopPoints", points));
        });
        server.route("GET", "mock/busbasedata/line/id/([^/]+)", (r, m) -> {
            Network.Service s = net.services.get(m.group(1));
            if (s == null || !s.isBus()) return StubServer.Resp.error(404, "unknown bus line " + m.group(1));
            return StubServer.Resp.json(busLine(s));
        });
    }

    private String version() {
        return LocalDate.now(net.zone).toString();
    }

    JsonObject stations() {
        JsonArray out = new JsonArray();
        for (Network.Stop s : net.stations()) {
            // One entry per mode of the station's lines, named as the app reads them (tube, dlr,
            // tram, cableCar, nationalRail), with the frequency of its lines.
            JsonObject modes = new JsonObject();
            for (Network.Service l : s.services) {
                JsonArray platforms = new JsonArray();
                for (int dir = 0; dir < 2; dir++) platforms.add(platform(s, l, dir));
                String mode = switch (l.mode) {
                    case "cable-car" -> "cableCar";
                    case "national-rail" -> "nationalRail";
                    default -> l.mode;
                };
                if (!modes.has(mode)) modes.add(mode, J.obj("infrequentService", l.infrequent, "lines", new JsonArray()));
                modes.getAsJsonObject(mode).getAsJsonArray("lines").add(J.obj("id", l.id, "platforms", platforms));
            }
            // Every station here gets Wi-Fi, and toilets only when it serves two or more lines, as
            // a fixed rule, where real station data gives each station's own facilities.
            boolean toilets = s.services.size() >= 2;
            JsonArray toiletList = new JsonArray();
            if (toilets)
                toiletList.add(J.obj("type", "Unisex", "isAccessible", !s.stepFree.equals("None"), "hasBabyChanging", true,
                        "isInsideGateLine", true, "location", "Ticket hall", "isFeeCharged", false, "isManagedByTfL", true));
            out.add(J.obj("naptanCode", s.id, "parentNaptanCode", null, "childStopPoints", J.arr(),
                    "name", s.name, "information", J.obj("wiFi", true, "toilets", toilets, "fareZone", s.zone),
                    "toilets", toiletList, "modes", modes));
        }
        return J.obj("stations", out);
    }

    private JsonObject platform(Network.Stop s, Network.Service l, int dir) {
        // Gap and step are fixed figures here, 0 and 0 for street-to-vehicle access and 75 and 180
        // otherwise, the same for every platform, rather than each platform's own measurements.
        boolean vehicle = s.stepFree.equals("StreetToVehicle"), stepFree = !s.stepFree.equals("None");
        return J.obj("number", Network.platform(s, l, dir), "cardinalDirection", l.cardinal[dir],
                "gap", vehicle ? "0" : "75", "step", vehicle ? "0" : "180",
                "boardingMethod", vehicle ? "LevelPlatform" : "ManualRamp", "vehicleAccess", vehicle,
                "streetAccess", stepFree ? "LiftRequired" : "NoObdeVioAccess",
                "obdeVioAccess", stepFree ? s.stepFree : "None", "hasObdeVioInfo", true,
                "hasInterchangeViaStreet", false, "liftsRequiredForStreetAccess", stepFree ? 1 : null,
                "additionalAccessibilityInformation", stepFree ? null : "Stairs between street and platforms",
                "liftNotes", stepFree ? J.arr("Lift from the ticket hall to the platforms") : J.arr(),
                "accessibleEntranceName", stepFree ? "Main entrance" : null, "accessibleInterchanges", J.arr(),
                "naptanId", s.id.replace("940GZZ", "9400ZZ") + Network.platform(s, l, dir), "groupName", l.cardinal[dir]);
    }

    /** Minutes of delay that a line status adds to expected times; -1 when no trains run there. */
    static int delay(Network.Service l, Network.Stop s, JsonObject state) {
        JsonObject st = state.getAsJsonObject(l.isBus() ? "bus" : "lines").getAsJsonObject(l.id);
        if (st == null) return 0;
        if (l.isBus()) return 3;
        String status = J.str(st, "status", "Good Service");
        if (status.equals("Suspended") || status.equals("Closed") || status.equals("Service Closed")) return -1;
        if (status.startsWith("Part ") || status.equals("Planned Closure"))
            return StatusApis.section(l, J.str(st, "from", null), J.str(st, "to", null)).contains(s) ? -1 : 0;
        return switch (status) {
            case "Minor Delays" -> 2;
            case "Severe Delays" -> 6;
            case "Reduced Service" -> 4;
            default -> 0;
        };
    }

    JsonObject arrivals(Network.Stop s, JsonObject state, Instant now) {
        JsonArray groups = new JsonArray();
        for (Network.Service l : s.services) {
            JsonArray list = new JsonArray();
            // Arrivals here are timetable calls shifted by a fixed number of minutes per status,
            // for example 2 for Minor Delays or 3 for any bus disruption, rather than live vehicle
            // predictions. A status that stops trains at this stop gives -1, which skips both
            // directions and leaves the list empty.
            int delay = delay(l, s, state);
            for (int dir = 0; dir < 2 && delay >= 0; dir++) {
                int i = l.indexOf(dir, s.id);
                if (i < 0 || i == l.stops(dir).size() - 1) continue;
                List<Network.Call> calls = net.calls(l, dir, i, now.minusSeconds(60L * (1 + delay)), now.plusSeconds(1800));
                for (Network.Call c : calls.subList(0, Math.min(4, calls.size()))) {
                    Instant expected = c.time().plusSeconds(60L * delay);
                    Network.Stop end = l.terminus(dir);
                    if (l.isBus()) {
                        list.add(J.obj("stopId", s.letter, "destinationName", end.name, "expected", Network.utc(expected),
                                "stopNaptanId", s.id, "vehicleId", c.tripId(), "direction", l.direction(dir), "tripId", String.valueOf(journeyId(c))));
                    } else {
                        list.add(J.obj("platformNumber", Network.platform(s, l, dir), "cardinalDirection", l.cardinal[dir],
                                "isAwaitingPlatform", false, "destinationName", end.shortName(), "destinationNaptanId", end.id,
                                "expected", Network.utc(expected), "scheduled", Network.utc(c.time()),
                                "departureStatus", delay > 0 ? "Delayed" : "OnTime", "direction", l.direction(dir),
                                "stopNaptanId", s.id, "vehicleId", c.tripId(), "towards", end.shortName()));
                    }
                }
            }
            if (l.isBus()) groups.add(J.obj("id", l.id, "arrivals", list));
            else groups.add(J.obj("id", l.id, "name", l.name, "serviceFrequencyMessage",
                    list.isEmpty() ? "Trains every " + l.headway + " minutes" : null, "arrivals", list, "departures", null));
        }
        return s.bus
                ? J.obj("bus", J.obj("routes", groups))
                : J.obj("tube", J.obj("lines", groups));
    }

    JsonObject sequence(Network.Service s, String direction) {
        JsonArray sequences = new JsonArray(), ordered = new JsonArray();
        for (int dir = 0; dir < 2; dir++) {
            if (!direction.equals("all") && !direction.equals(s.direction(dir))) continue;
            JsonArray stopPoints = new JsonArray();
            JsonArray ids = new JsonArray();
            List<Network.Stop> stops = s.stops(dir);
            for (int i = 0; i < stops.size(); i++) {
                Network.Stop st = stops.get(i);
                ids.add(st.id);
                JsonArray lines = new JsonArray();
                for (Network.Service x : st.services)
                    lines.add(J.obj("id", x.id, "name", x.name, "uri", "/Line/" + x.id, "type", "Line", "mode", x.mode,
                            "routeType", "Unknown", "status", "Unknown"));
                stopPoints.add(J.obj("stationId", st.bus ? null : st.id, "icsId", st.ics, "parentId", st.bus ? null : st.id,
                        "topMostParentId", st.bus ? null : st.id, "modes", J.arr(st.bus ? "bus" : "tube"),
                        "stopType", st.bus ? "NaptanPublicBusCoachTram" : "NaptanMetroStation", "lines", lines, "status", true,
                        "id", st.id, "name", st.bus ? st.name : st.shortName(), "lat", st.lat, "lon", st.lon,
                        "towards", st.bus ? st.towards : s.terminus(dir).shortName(), "stopLetter", st.letter));
            }
            sequences.add(J.obj("lineId", s.id, "lineName", s.name, "direction", s.direction(dir), "branchId", dir,
                    "nextBranchIds", J.arr(), "prevBranchIds", J.arr(), "stopPoint", stopPoints, "serviceType", "Regular"));
            ordered.add(J.obj("name", name(stops.get(0)) + " - " + name(stops.get(stops.size() - 1)), "naptanIds", ids,
                    "serviceType", "Regular"));
        }
        return J.obj("lineId", s.id, "lineName", s.name, "direction", direction, "isOutboundOnly", false, "mode", s.mode,
                "orderedLineRoutes", ordered, "stopPointSequences", sequences);
    }

    private static String name(Network.Stop s) {
        return s.bus ? s.name : s.shortName();
    }

    private int busStopNumber(Network.Stop s) {
        return net.busStops().indexOf(s) + 1;
    }

    JsonObject busStopPoint(Network.Stop s) {
        JsonArray lines = new JsonArray();
        for (Network.Service r : s.services) {
            List<String> dirs = new ArrayList<>();
            for (int dir = 0; dir < 2; dir++) if (r.indexOf(dir, s.id) >= 0) dirs.add(r.direction(dir));
            lines.add(J.obj("id", r.id, "directions", dirs));
        }
        return J.obj("id", busStopNumber(s), "name", s.name, "latitude", s.lat, "longitude", s.lon, "letter", s.letter,
                "naptan", s.id, "type", "STBR", "towards", s.towards, "lines", lines);
    }

    /**
     * A bus's trip id as the app reads it: the number of its journey in the route's patterns
     * (busLine), which the dual view looks up to draw that journey's path and stops.
     */
    static int journeyId(Network.Call c) {
        String[] trip = c.tripId().split("-");
        return (c.dir() + 1) * 10000 + Integer.parseInt(trip[trip.length - 1]);
    }

    JsonObject busLine(Network.Service r) {
        JsonArray patterns = new JsonArray(), stopPoints = new JsonArray(), destinations = new JsonArray(), geometry = new JsonArray();
        List<Network.Stop> all = new ArrayList<>();
        for (int dir = 0; dir < 2; dir++) for (Network.Stop s : r.stops(dir)) if (!all.contains(s)) all.add(s);
        for (Network.Stop s : all) stopPoints.add(busStopPoint(s));
        Instant now = Instant.now();
        JsonArray days = new JsonArray();
        // Every journey is marked as running on all seven days, so this stub has no day-specific
        // timetables.
        for (DayOfWeek d : DayOfWeek.values()) days.add(J.obj("day", d.name().charAt(0) + d.name().substring(1).toLowerCase(), "runs", true));
        for (int dir = 0; dir < 2; dir++) {
            List<Network.Stop> stops = r.stops(dir);
            Network.Stop end = r.terminus(dir);
            destinations.add(J.obj("id", dir + 1, "longName", end.name, "shortName", end.name.replace(" Station", "")));
            JsonArray seq = new JsonArray(), points = new JsonArray(), drives = new JsonArray();
            for (int i = 0; i < stops.size(); i++) {
                Network.Stop s = stops.get(i);
                int stopId = (dir + 1) * 100 + i;
                seq.add(J.obj("id", stopId, "stopPointID", busStopNumber(s), "sequenceNumber", i + 1,
                        "timingPointCode", s.letter, "generatedLatitude", s.lat, "generatedLongitude", s.lon, "destinationID", dir + 1));
                points.add(J.obj("latitude", s.lat, "longitude", s.lon));
                if (i > 0) drives.add(J.obj("fromStopID", stopId - 1, "toStopID", stopId, "driveTime", 60 * r.run.get(dir)[i - 1]));
            }
            JsonArray journeys = new JsonArray();
            List<Network.Call> calls = net.calls(r, dir, 0, now.minusSeconds(3600), now.plusSeconds(3 * 3600));
            for (Network.Call c : calls.subList(0, Math.min(12, calls.size()))) {
                int start = c.time().atZone(net.zone).toLocalTime().toSecondOfDay();
                String[] trip = c.tripId().split("-");
                int k = Integer.parseInt(trip[trip.length - 1]);
                // Block, block number and running number all repeat the trip number modulo 7 plus
                // one, and the operator code is the operator name's first two letters in upper
                // case; these are made-up values, not an operator's own.
                journeys.add(J.obj("id", (dir + 1) * 10000 + k, "blockID", k % 7 + 1, "blockNumber", k % 7 + 1,
                        "runningNumber", k % 7 + 1, "operatorCode", r.operator.substring(0, 2).toUpperCase(), "tripNumber", k,
                        "startTime", start, "calendarDays", days, "driveTimes", drives));
            }
            patterns.add(J.obj("id", dir + 1, "direction", r.direction(dir), "stops", seq, "journeys", journeys,
                    "generatedRouteGeometryRunNo", dir + 1));
            geometry.add(J.obj("runNumber", dir + 1, "direction", r.direction(dir), "points", points));
        }
        return J.obj("version", version(), "id", r.id, "serviceLineNumber", r.name, "logicalLineNumber", Integer.parseInt(r.id.replaceAll("\\D", "0")),
                "patterns", patterns, "stopPoints", stopPoints, "destinations", destinations,
                "operators", J.arr(J.obj("id", r.operator.substring(0, 2).toUpperCase(), "name", r.operator, "agency", r.operator)),
                "routeGeometry", geometry, "generatedRouteGeometry", geometry);
    }
}
