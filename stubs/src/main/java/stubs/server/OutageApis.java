/*
 * Local replacement server, the Oyster and contactless outage notices
 * (oystercontactlessoutagemessages) that the payment screens show. Computed from the notices in
 * resources/stubs/server/outages.json, placed around today in the server's time zone; a notice
 * whose end has passed is left out.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

final class OutageApis {
    private final StubServer server;
    private final Network net;
    private final JsonArray notices;

    OutageApis(StubServer server) {
        this.server = server;
        this.net = server.net;
        this.notices = AccountApis.load("/stubs/server/outages.json").getAsJsonArray("notices");
    }

    void register() {
        server.route("GET", "oystercontactlessoutagemessages", (r, m) -> messages());
    }

    private StubServer.Resp messages() {
        ZonedDateTime now = ZonedDateTime.now(net.zone);
        JsonArray out = new JsonArray();
        for (JsonElement e : notices) {
            JsonObject n = e.getAsJsonObject();
            ZonedDateTime start = at(n, "startDays", "startTime");
            ZonedDateTime end = at(n, "endDays", "endTime");
            if (end.isBefore(now)) continue;
            out.add(J.obj("headlineText", n.get("headlineText").getAsString(), "bodyText", n.get("bodyText").getAsString(),
                    "startDate", DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(start),
                    "endDate", DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(end)));
        }
        return StubServer.Resp.json(J.obj("messages", out));
    }

    private ZonedDateTime at(JsonObject n, String days, String time) {
        return LocalDate.now(net.zone).plusDays(n.get(days).getAsInt())
                .atTime(LocalTime.parse(n.get(time).getAsString())).atZone(net.zone);
    }
}
