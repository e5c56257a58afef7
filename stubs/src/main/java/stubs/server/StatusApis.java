/*
 * Local replacement server, status APIs: line status (v3/v4), bus status, step-free disruptions
 * (v3/v5), stop disruptions by mode, all computed from the state file and the timetable; and the
 * run's handle on the state: GET/POST /_stub/linestatus.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

final class StatusApis {
    private final StubServer server;
    private final Network net;

    StatusApis(StubServer server) {
        this.server = server;
        this.net = server.net;
    }

    void register() {
        server.route("GET", "v[34]/LineStatus", (r, m) -> StubServer.Resp.json(lineStatus(net, server.state.get(), Instant.now())));
        server.route("GET", "proxy/line/mode/bus/status", (r, m) -> StubServer.Resp.json(busStatus(net, server.state.get())));
        server.route("GET", "v[35]/stepfreedisruptions", (r, m) -> StubServer.Resp.json(stepFree(net, server.state.get())));
        server.route("GET", "proxy/stoppoint/mode/([^/]+)/disruption", (r, m) -> {
            Set<String> modes = Arrays.stream(m.group(1).split(",")).map(String::trim).map(String::toLowerCase).collect(Collectors.toSet());
            return StubServer.Resp.json(stopDisruptions(net, server.state.get(), modes));
        });
        server.route("GET", "_stub/linestatus", (r, m) -> StubServer.Resp.json(server.state.get()));
        server.route("POST", "_stub/linestatus", (r, m) -> StubServer.Resp.json(server.state.change(r.json())));
    }

    /** Stations of a line from one naptan to another (inclusive, in line order). */
    static List<Network.Stop> section(Network.Service line, String from, String to) {
        int a = line.indexOf(0, from), b = line.indexOf(0, to);
        if (a < 0 || b < 0) return line.stops(0);
        return line.stops(0).subList(Math.min(a, b), Math.max(a, b) + 1);
    }

    static JsonObject lineStatus(Network net, JsonObject state, Instant now) {
        JsonArray lines = new JsonArray();
        int issues = 0, closed = 0;
        // Unlike a live status service, line status here comes only from the posted state and the
        // timetable's running hours: a line with no posted state shows good service while it runs
        // and Service Closed outside its hours, and the response is night service only when no
        // line runs.
        boolean night = net.lines().stream().noneMatch(l -> net.running(l, now));
        for (Network.Service line : net.lines()) {
            JsonObject st = state.getAsJsonObject("lines").getAsJsonObject(line.id);
            String status = J.str(st, "status", "Good Service");
            String reason = J.str(st, "reason", "");
            // At night a night line without a posted state answers good service.
            if (st == null && !net.running(line, now) && !(night && line.night)) {
                status = "Service Closed";
                reason = line.name + " line: train service resumes at " + String.format("%02d:%02d", line.first / 60, line.first % 60) + ".";
            }
            boolean hasIssues = !status.equals("Good Service");
            boolean isClosed = status.equals("Service Closed") || status.equals("Closed") || status.equals("Suspended");
            JsonArray disruptions = new JsonArray();
            if (hasIssues) {
                List<Network.Stop> section = section(line, J.str(st, "from", null), J.str(st, "to", null));
                JsonArray routes = new JsonArray();
                for (int dir = 0; dir < 2; dir++) {
                    List<Network.Stop> seq = new ArrayList<>(section);
                    if (dir == 1) java.util.Collections.reverse(seq);
                    JsonArray entries = new JsonArray();
                    for (int i = 0; i < seq.size(); i++)
                        entries.add(J.obj("stopPoint", J.obj("naptanId", seq.get(i).id, "commonName", seq.get(i).name), "ordinal", i));
                    routes.add(J.obj("originationName", seq.get(0).name, "destinationName", seq.get(seq.size() - 1).name,
                            "direction", dir == 0 ? "OUTBOUND" : "INBOUND",
                            "isEntireRouteSection", section.size() == line.stops(0).size(),
                            "routeSectionNaptanEntrySequence", entries));
                }
                JsonArray affectedStops = new JsonArray();
                for (Network.Stop s : section) affectedStops.add(J.obj("naptanId", s.id, "commonName", s.name));
                disruptions.add(J.obj("status", status, "description", reason.isEmpty() ? line.name + " line: " + status : reason,
                        "affectedRoutes", routes, "affectedStops", affectedStops));
                issues++;
            }
            if (isClosed) closed++;
            lines.add(J.obj("id", line.id, "name", line.name, "isClosed", isClosed, "hasIssues", hasIssues,
                    "serviceMessage", J.obj("currentService", status, "additionalInformation", reason),
                    "disruptions", disruptions));
        }
        int n = lines.size();
        return J.obj("serviceType", night ? "Night" : "Regular", "allLinesClosed", closed == n,
                "allLinesGoodService", issues == 0, "allLinesDisrupted", issues == n, "lines", lines);
    }

    static JsonArray busStatus(Network net, JsonObject state) {
        JsonArray out = new JsonArray();
        for (Network.Service r : net.busRoutes()) {
            JsonObject st = state.getAsJsonObject("bus").getAsJsonObject(r.id);
            // A route without a disruption has no status: the app takes any status reason as a
            // route disruption.
            JsonArray statuses = st == null ? J.arr()
                    : J.arr(J.obj("reason", J.str(st, "reason", "Disrupted"), "disruption",
                    J.obj("category", "RealTime", "description", J.str(st, "reason", "Disrupted"))));
            out.add(J.obj("id", r.id, "name", r.name, "lineStatuses", statuses));
        }
        return out;
    }

    static JsonObject stepFree(Network net, JsonObject state) {
        JsonArray stations = new JsonArray();
        for (JsonElement e : state.getAsJsonArray("stepFree")) {
            JsonObject d = e.getAsJsonObject();
            Network.Stop s = net.stop(J.str(d, "naptan", null));
            if (s == null || s.bus) continue;
            JsonArray lines = new JsonArray();
            for (Network.Service l : s.services)
                lines.add(J.obj("id", l.id, "platforms", J.arr(J.obj("number", Network.platform(s, l, 0)), J.obj("number", Network.platform(s, l, 1)))));
            stations.add(J.obj("displayName", s.shortName(), "naptan", s.id, "accessDescription", J.str(d, "description", ""),
                    "modes", J.obj("tube", J.obj("lines", lines))));
        }
        return J.obj("stations", stations);
    }

    static JsonArray stopDisruptions(Network net, JsonObject state, Set<String> modes) {
        JsonArray out = new JsonArray();
        Instant today = LocalDate.now(net.zone).atStartOfDay(net.zone).toInstant();
        for (JsonElement e : state.getAsJsonArray("stopDisruptions")) {
            JsonObject d = e.getAsJsonObject();
            Network.Stop s = net.stop(J.str(d, "atcoCode", null));
            if (s == null) continue;
            String mode = s.bus ? "bus" : "tube";
            if (!modes.contains(mode)) continue;
            String from = J.str(d, "fromDate", Network.utc(today));
            String to = J.str(d, "toDate", Network.utc(today.plusSeconds(86400L * (d.has("days") ? d.get("days").getAsInt() : 1))));
            JsonArray lines = new JsonArray();
            for (Network.Service l : s.services) {
                if (l.isBus()) continue;
                lines.add(J.obj("id", l.id, "platforms", J.arr(
                        J.obj("number", Network.platform(s, l, 0), "cardinalDirection", l.cardinal[0]),
                        J.obj("number", Network.platform(s, l, 1), "cardinalDirection", l.cardinal[1]))));
            }
            Network.Stop station = s.bus ? nearestStation(net, s) : s;
            out.add(J.obj("atcoCode", s.id, "fromDate", from, "toDate", to, "description", J.str(d, "description", ""),
                    "commonName", s.bus ? s.name : s.shortName(), "type", J.str(d, "type", "Information"), "mode", mode,
                    "stationAtcoCode", station == null ? null : station.id, "appearance", J.str(d, "appearance", "Information"),
                    "lines", s.bus ? null : lines));
        }
        return out;
    }

    static Network.Stop nearestStation(Network net, Network.Stop s) {
        Network.Stop best = null;
        for (Network.Stop st : net.stations())
            if (Network.metres(s, st) < 400 && (best == null || Network.metres(s, st) < Network.metres(s, best))) best = st;
        return best;
    }
}
