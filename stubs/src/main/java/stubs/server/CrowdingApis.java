/*
 * Local replacement server, station crowding ("busyness"): how busy a station is now
 * (crowding/{naptan}/live), through each day of the week (crowding/{naptan}/daily) and its
 * crowding message (crowding/{naptan}). Computed from the crowding data set in
 * resources/stubs/server/crowding.json (a day profile per kind of station, scaled per station of
 * network.json) and the clock in the server's time zone. Bus stops and unknown codes get 404.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.time.DayOfWeek;
import java.time.ZonedDateTime;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class CrowdingApis {
    private final StubServer server;
    private final Network net;
    private final JsonObject data;
    private final int busy;
    private final int veryBusy;

    CrowdingApis(StubServer server) {
        this.server = server;
        this.net = server.net;
        this.data = AccountApis.load("/stubs/server/crowding.json");
        JsonObject levels = data.getAsJsonObject("levels");
        busy = levels.get("Busy").getAsInt();
        veryBusy = levels.get("VeryBusy").getAsInt();
    }

    void register() {
        server.route("GET", "crowding/([^/]+)/live", (r, m) -> live(m.group(1)));
        server.route("GET", "crowding/([^/]+)/daily", (r, m) -> daily(m.group(1)));
        server.route("GET", "crowding/([^/]+)", (r, m) -> message(m.group(1)));
    }

    /** The level of the current hour: Quiet, Busy or VeryBusy; null while the station is closed. */
    private StubServer.Resp live(String naptan) {
        int[] day = day(naptan, ZonedDateTime.now(net.zone).getDayOfWeek());
        if (day == null) return unknown(naptan);
        int value = day[ZonedDateTime.now(net.zone).getHour()];
        String level = value == 0 ? null : value >= veryBusy ? "VeryBusy" : value >= busy ? "Busy" : "Quiet";
        return StubServer.Resp.json(J.obj("level", level)).header("Cache-Control", "max-age=60");
    }

    /** One row a day, Monday first: the day's short English name and when it is busiest. */
    private StubServer.Resp daily(String naptan) {
        if (day(naptan, DayOfWeek.MONDAY) == null) return unknown(naptan);
        JsonArray out = new JsonArray();
        for (DayOfWeek d : DayOfWeek.values()) {
            out.add(J.obj("day", d.getDisplayName(TextStyle.SHORT, Locale.ENGLISH), "messageText", dayText(day(naptan, d))));
        }
        return StubServer.Resp.json(out).header("Cache-Control", "max-age=3600");
    }

    /** The station's crowding message: its usual busiest weekday hours. */
    private StubServer.Resp message(String naptan) {
        int[] weekday = day(naptan, DayOfWeek.MONDAY);
        if (weekday == null) return unknown(naptan);
        List<String> peaks = spans(weekday, veryBusy);
        String name = net.stops.get(naptan).shortName();
        String text = peaks.isEmpty()
                ? name + " is not usually very busy on weekdays."
                : name + " is usually busiest on weekdays " + String.join(" and ", peaks) + ".";
        return StubServer.Resp.json(J.obj("stations", J.arr(J.obj(
                "naptanCode", naptan, "messageTitle", "Busiest times", "messageText", text))))
                .header("Cache-Control", "max-age=3600");
    }

    private String dayText(int[] day) {
        List<String> peaks = spans(day, veryBusy);
        if (!peaks.isEmpty()) return "Busiest " + String.join(" and ", peaks);
        List<String> busySpans = spans(day, busy);
        if (!busySpans.isEmpty()) return "Busy " + String.join(" and ", busySpans);
        return "Quiet all day";
    }

    /** The runs of hours at or above the threshold, as "HH:00-HH:00". */
    private static List<String> spans(int[] day, int threshold) {
        List<String> out = new ArrayList<>();
        int start = -1;
        for (int h = 0; h <= 24; h++) {
            boolean on = h < 24 && day[h] >= threshold;
            if (on && start < 0) start = h;
            if (!on && start >= 0) {
                out.add(String.format("%02d:00-%02d:00", start, h % 24));
                start = -1;
            }
        }
        return out;
    }

    /** The station's per cent of capacity by hour on that day, or null for no such station. */
    private int[] day(String naptan, DayOfWeek d) {
        Network.Stop stop = net.stops.get(naptan);
        JsonObject station = data.getAsJsonObject("stations").getAsJsonObject(naptan);
        if (stop == null || stop.bus || station == null) return null;
        String kind = d == DayOfWeek.SATURDAY ? "saturday" : d == DayOfWeek.SUNDAY ? "sunday" : "weekday";
        JsonArray profile = data.getAsJsonObject("profiles")
                .getAsJsonObject(station.get("profile").getAsString()).getAsJsonArray(kind);
        double scale = station.get("scale").getAsDouble();
        int[] out = new int[24];
        for (int h = 0; h < 24; h++) out[h] = (int) Math.min(100, Math.round(profile.get(h).getAsInt() * scale));
        return out;
    }

    private static StubServer.Resp unknown(String naptan) {
        return StubServer.Resp.error(404, "No crowding data for " + naptan);
    }
}
