/*
 * Local replacement server, time machine: the saved versions of the state (see State) served as
 * the commits of a flat-data repository. GET TfL-Flat-Data/commits, GET TfL-Flat-Data/contents/{file}
 * and GET TfL-Flat-Data/raw/{sha}/{file} give the data files as they were at a version;
 * GET tfl-flat-data-summary/contents/summary/{date}.json and
 * GET tfl-flat-data-summary/master/summary/{date}.json give per-version disruption counts of a day.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Serves each saved state version as a commit whose files are rebuilt on request from that
 * version's state and date by the status and core builders, so no file content is stored. The
 * contents and raw routes find the version by sha, the listing reverses the state's order and caps
 * it at per_page (30 by default), and summaries keep the versions falling on the given day in the
 * network's time zone.
 */
final class TimeMachine {
    private static final String TOKEN = "local";
    private final StubServer server;
    private final Network net;

    TimeMachine(StubServer server) {
        this.server = server;
        this.net = server.net;
    }

    void register() {
        server.route("GET", "TfL-Flat-Data/commits", (r, m) -> {
            Instant since = instant(r.query().get("since")), until = instant(r.query().get("until"));
            int perPage = r.query().containsKey("per_page") ? Integer.parseInt(r.query().get("per_page")) : 30;
            List<State.Commit> all = new ArrayList<>(server.state.commits());
            java.util.Collections.reverse(all);
            JsonArray out = new JsonArray();
            for (State.Commit c : all) {
                if ((since != null && c.date().isBefore(since)) || (until != null && c.date().isAfter(until))) continue;
                if (out.size() >= perPage) break;
                out.add(J.obj("sha", c.sha(), "commit", J.obj("author", J.obj("name", "stub", "date", c.date().toString()),
                        "message", "Data at " + c.date())));
            }
            return StubServer.Resp.json(out);
        });
        server.route("GET", "TfL-Flat-Data/contents/([^/]+)", (r, m) -> {
            State.Commit c = server.state.commit(r.query().get("ref"));
            JsonElement body = c == null ? null : file(m.group(1), c);
            if (body == null) return StubServer.Resp.error(404, "Not Found");
            String url = CoreApis.base(r) + "TfL-Flat-Data/raw/" + c.sha() + "/" + m.group(1) + "?token=" + TOKEN;
            return StubServer.Resp.json(contents(m.group(1), m.group(1), body, url));
        });
        server.route("GET", "TfL-Flat-Data/raw/([^/]+)/([^/]+)", (r, m) -> {
            State.Commit c = server.state.commit(m.group(1));
            JsonElement body = c == null ? null : file(m.group(2), c);
            return body == null ? StubServer.Resp.error(404, "Not Found") : StubServer.Resp.json(body);
        });
        server.route("GET", "tfl-flat-data-summary/contents/summary/([^/]+)\\.json", (r, m) -> {
            String name = m.group(1) + ".json";
            String url = CoreApis.base(r) + "tfl-flat-data-summary/master/summary/" + name + "?token=" + TOKEN;
            return StubServer.Resp.json(contents(name, "summary/" + name, summary(m.group(1)), url));
        });
        server.route("GET", "tfl-flat-data-summary/master/summary/([^/]+)\\.json", (r, m) -> StubServer.Resp.json(summary(m.group(1))));
    }

    private static Instant instant(String s) {
        if (s == null || s.isBlank()) return null;
        try {
            return Instant.parse(s);
        } catch (Exception e) {
            return null;
        }
    }

    private static JsonObject contents(String name, String path, JsonElement body, String url) throws Exception {
        byte[] bytes = StubServer.GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        // The sha here is SHA-1 of the JSON bytes alone, whereas git's blob hash also covers a
        // blob header, so it differs from the hash git gives for the same bytes.
        String sha = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(bytes));
        return J.obj("name", name, "path", path, "sha", sha, "size", bytes.length, "type", "file",
                "download_url", url, "downloadUrl", url);
    }

    /** A data file as it was at the version; null for a name the repository does not hold. */
    JsonElement file(String name, State.Commit c) {
        JsonObject s = c.state();
        return switch (name) {
            case "LineStatusV3_GoAPIPreProd.json", "LineStatus_GoAPI.json", "LineStatusV3_GoAPI.json" -> StatusApis.lineStatus(net, s, c.date());
            case "ObdeVioDisruptionsV3_GoAPI.json", "ObdeVioDisruptions_GoAPI.json" -> StatusApis.stepFree(net, s);
            case "BusLineStatus_UnifiedAPI.json" -> StatusApis.busStatus(net, s);
            case "BusStopPointDisruptions_UnifiedAPI.json" -> StatusApis.stopDisruptions(net, s, Set.of("bus"));
            case "StopPointDisruptions_UnifiedAPI.json" -> StatusApis.stopDisruptions(net, s, Set.of("tube"));
            case "YellowJalreVel.json" -> CoreApis.banners(net);
            case "EventMessages.json" -> CoreApis.eventMessages(net, s);
            default -> null;
        };
    }

    /** For each version saved on the day: how many lines, stations and routes were disrupted. */
    JsonArray summary(String date) {
        LocalDate day;
        try {
            day = LocalDate.parse(date);
        } catch (Exception e) {
            throw new IllegalArgumentException("summary date must be yyyy-MM-dd: " + date);
        }
        JsonArray out = new JsonArray();
        for (State.Commit c : server.state.commits()) {
            if (!LocalDate.ofInstant(c.date(), net.zone).equals(day)) continue;
            JsonArray data = new JsonArray();
            Set<String> lines = new LinkedHashSet<>(c.state().getAsJsonObject("lines").keySet());
            data.add(entry("LineStatusV3_GoAPIPreProd.json", lines));
            Set<String> stepFreeLines = new LinkedHashSet<>();
            for (JsonElement e : c.state().getAsJsonArray("stepFree")) {
                Network.Stop st = net.stop(J.str(e.getAsJsonObject(), "naptan", null));
                if (st != null) st.services.forEach(l -> stepFreeLines.add(l.id));
            }
            JsonObject sf = entry("ObdeVioDisruptionsV3_GoAPI.json", stepFreeLines);
            sf.addProperty("total", c.state().getAsJsonArray("stepFree").size());
            data.add(sf);
            data.add(entry("BusLineStatus_UnifiedAPI.json", c.state().getAsJsonObject("bus").keySet()));
            out.add(J.obj("hash", c.sha(), "data", data));
        }
        return out;
    }

    private static JsonObject entry(String file, Set<String> lineIds) {
        JsonArray details = new JsonArray();
        for (String id : lineIds) details.add(J.obj("total", 1, "lineid", id));
        return J.obj("total", lineIds.size(), "filename", file, "lineids", new ArrayList<>(lineIds), "details", details);
    }
}
