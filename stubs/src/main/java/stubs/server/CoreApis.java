/*
 * Local replacement server, app-level APIs: minimum app version, remote configuration, event
 * messages, yellow banner messages, restart messages and promoted places ("meltevia"), with
 * dates placed around today; plus the images those answers link to (/_stub/img/RRGGBB/WxH.png).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.Instant;
import java.time.LocalDate;

final class CoreApis {
    private final StubServer server;
    private final Network net;

    CoreApis(StubServer server) {
        this.server = server;
        this.net = server.net;
    }

    void register() {
        JsonObject data = net.data;
        server.route("GET", "resources/versions/android", (r, m) ->
                StubServer.Resp.json(J.obj("minimumRequiredAppVersion", data.get("minimumRequiredAppVersion").getAsString())));
        // The app reads the item "androidSettings" and parses its value as JSON.
        server.route("GET", "appconfiguration", (r, m) -> StubServer.Resp.json(J.obj("items", J.arr(
                J.obj("key", "androidSettings", "value", StubServer.GSON.toJson(data.get("remoteConfig"))),
                J.obj("key", "iosSettings", "value", "{}")))));
        server.route("GET", "eventMessages", (r, m) -> StubServer.Resp.json(eventMessages(net, server.state.get())));
        server.route("GET", "yellowbannermessages", (r, m) -> StubServer.Resp.json(banners(net)));
        server.route("GET", "resources/restart/messages", (r, m) -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("restartMessages")) {
                String text = e.getAsJsonObject().get("text").getAsString();
                out.add(J.obj("accessibilityText", text, "displayText", text));
            }
            return StubServer.Resp.json(J.obj("messages", out));
        });
        server.route("GET", "meltevia", (r, m) -> StubServer.Resp.json(promotedPlaces(net, base(r))));
        server.route("GET", "_stub/page/([^/]+)", (r, m) -> {
            JsonObject place = net.places.get(m.group(1));
            if (place == null) return StubServer.Resp.error(404, "unknown page");
            String html = "<!doctype html><title>" + place.get("name").getAsString() + "</title><h1>" + place.get("name").getAsString()
                    + "</h1><p>" + place.get("address").getAsString() + "</p>";
            return new StubServer.Resp(200, "text/html; charset=utf-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        });
        server.route("GET", "_stub/img/([0-9A-Fa-f]{6})/(\\d+)x(\\d+)\\.png", (r, m) ->
                new StubServer.Resp(200, "image/png", png(m.group(1), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)))));
    }

    /** The root URL the client used, so links in answers lead back to this server. */
    static String base(StubServer.Req r) {
        String host = r.header("host");
        return "http://" + (host == null ? "127.0.0.1" : host) + "/";
    }

    private static Instant dayOffset(Network net, int days) {
        return LocalDate.now(net.zone).plusDays(days).atStartOfDay(net.zone).toInstant();
    }

    /** The day's time (HH:mm, midnight when missing) that many days from today. */
    private static Instant dayTime(Network net, JsonObject o, String days, String time) {
        return dayOffset(net, o.get(days).getAsInt()).plusSeconds(60L * Network.minutes(J.str(o, time, "00:00")));
    }

    /** The state's event messages (a run's change), else the data set's. */
    static JsonArray eventMessages(Network net, JsonObject state) {
        JsonArray out = new JsonArray();
        JsonArray events = state.has("eventMessages") ? state.getAsJsonArray("eventMessages") : net.data.getAsJsonArray("eventMessages");
        for (JsonElement e : events) {
            JsonObject o = e.getAsJsonObject();
            out.add(J.obj("endDatetime", Network.utc(dayTime(net, o, "endDays", "end")),
                    "isHighAlert", o.get("isHighAlert").getAsBoolean(), "priority", o.get("priority").getAsString(),
                    "startDatetime", Network.utc(dayTime(net, o, "startDays", "start")),
                    "subtitle", o.get("subtitle").getAsString(), "title", o.get("title").getAsString(), "url", null));
        }
        return out;
    }

    static JsonObject banners(Network net) {
        JsonArray out = new JsonArray();
        for (JsonElement e : net.data.getAsJsonArray("bannerMessages")) {
            JsonObject o = e.getAsJsonObject();
            String text = o.get("text").getAsString();
            out.add(J.obj("displayText", text, "accessibilityText", text,
                    "startDate", Network.utc(dayOffset(net, o.get("startDays").getAsInt())),
                    "endDate", Network.utc(dayOffset(net, o.get("endDays").getAsInt()))));
        }
        return J.obj("messages", out);
    }

    static JsonArray promotedPlaces(Network net, String base) {
        JsonArray out = new JsonArray();
        for (JsonElement e : net.data.getAsJsonArray("promotedPlaces")) {
            JsonObject o = e.getAsJsonObject();
            JsonObject place = net.places.get(o.get("place").getAsString());
            String colour = o.get("colour").getAsString().substring(1);
            String image = base + "_stub/img/" + colour + "/640x360.png";
            String title = o.get("title").getAsString(), name = place.get("name").getAsString();
            JsonArray article = J.arr(
                    J.obj("type", "Title", "title", name),
                    J.obj("type", "Text", "text", o.get("text").getAsString()),
                    J.obj("type", "Image", "image", image, "title", name, "description", place.get("address").getAsString(),
                            "accessibilityText", "Picture of " + name),
                    J.obj("type", "Map", "image", base + "_stub/img/DDE4EA/640x320.png", "name", name,
                            "latitude", place.get("lat").getAsDouble(), "longitude", place.get("lon").getAsDouble()),
                    J.obj("type", "Link", "text", "Plan a journey to " + name, "url", base + "_stub/page/" + place.get("placeId").getAsString()));
            out.add(J.obj("article", article, "cardImage", image, "cardTitle", title, "coverHeadline", name,
                    "coverImage", image, "coverImageAccessibilityText", "Picture of " + name,
                    "coverStandfirst", o.get("text").getAsString(), "coverSubtitle", o.get("subtitle").getAsString(),
                    "coverTitle", title, "dimmingOverlay", 0.3, "id", o.get("id").getAsString(), "tintColour", "#" + colour,
                    "coverTextColour", "#FFFFFF", "coverArrowColour", "#FFFFFF", "closeButtonIconColour", "#000000",
                    "closeButtonBackgroundColour", "#FFFFFF"));
        }
        return out;
    }

    static byte[] png(String hex, int w, int h) throws Exception {
        System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(Math.min(w, 2048), Math.min(h, 2048), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(Integer.parseInt(hex, 16)));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
