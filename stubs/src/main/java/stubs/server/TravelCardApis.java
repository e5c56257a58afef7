/*
 * Local replacement server, the travelcard purchase of an Oyster card: what can be bought
 * (Cards/Oyster/TravelProduct/Options: ticket types, durations, zones) and the product and price
 * of one choice (Cards/Oyster/TravelProduct?ticketType=&duration=&startDate=&fromZone=&toZone=,
 * card number in the MiteViaNumber header). Computed from resources/stubs/server/travelcards.json:
 * the price is the weekly price of the zones spanned (or the bus and tram price) times the
 * duration's weeks. A choice that is not on sale answers ProductCodeNotFound. The order (priced
 * here by its product code) and the payment itself are PaymentApis'.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;

/**
 * Checks a product request in order: card header, start date from today to bookAheadDays ahead in
 * the network's zone, ticket type, duration and zones. A missing card or unreadable date gives a
 * plain 400, and the other failures give a 400 with code 5004. The price is weeks times weekly
 * price, rounded half up to pence. product() packs the choice into a code that price(int) unpacks:
 * type times 10000, plus the duration's index times 100, plus low zone times 10 plus high zone. So
 * a Travelcard at duration index 2 for zones 4 to 1 is 10000 + 200 + 14 = 10214, which splits back
 * into 1, 2 and zones 1-4.
 */
final class TravelCardApis {
    /** Error code the app reads (app.error.ApiErrorCode.ProductCodeNotFound). */
    private static final int PRODUCT_CODE_NOT_FOUND = 5004;

    private final StubServer server;
    private final Network net;
    private final JsonObject data;

    TravelCardApis(StubServer server) {
        this.server = server;
        this.net = server.net;
        this.data = AccountApis.load("/stubs/server/travelcards.json");
    }

    void register() {
        server.route("GET", "Cards/Oyster/TravelProduct/Options", (r, m) -> options());
        server.route("GET", "Cards/Oyster/TravelProduct", (r, m) -> product(r));
    }

    private StubServer.Resp options() {
        JsonArray all = new JsonArray();
        JsonArray travelcard = names(data.getAsJsonArray("travelcardDurations"));
        JsonArray busTram = names(data.getAsJsonArray("busTramDurations"));
        for (JsonElement e : travelcard) all.add(e);
        for (JsonElement e : busTram) if (!all.contains(e)) all.add(e);
        JsonArray zones = new JsonArray();
        for (JsonElement z : data.getAsJsonArray("zones")) zones.add(J.obj("Name", z.getAsString(), "Value", z.getAsString()));
        return StubServer.Resp.json(J.obj(
                "Durations", all,
                "BusTramDurations", busTram,
                "TravelcardDurations", travelcard,
                "TicketTypes", names(data.getAsJsonArray("ticketTypes")),
                "Zones", zones));
    }

    private StubServer.Resp product(StubServer.Req r) {
        String card = r.header("MiteViaNumber");
        if (card == null || card.isBlank()) throw new IllegalArgumentException("MiteViaNumber is required");
        String type = r.query().getOrDefault("ticketType", "");
        String duration = r.query().getOrDefault("duration", "");
        LocalDate start;
        try {
            start = LocalDate.parse(r.query().getOrDefault("startDate", ""));
        } catch (DateTimeParseException e) {
            throw new IllegalArgumentException("startDate must be yyyy-MM-dd");
        }
        LocalDate today = LocalDate.now(net.zone);
        if (start.isBefore(today) || start.isAfter(today.plusDays(data.get("bookAheadDays").getAsInt()))) {
            return notFound("No travelcard starts on " + start);
        }

        boolean busTram = "BusTram".equals(type);
        if (!busTram && !"Travelcard".equals(type)) return notFound("No ticket type " + type);
        JsonObject d = find(data.getAsJsonArray(busTram ? "busTramDurations" : "travelcardDurations"), duration);
        if (d == null) return notFound("No " + duration + " " + type);

        double weekly;
        String name;
        int zoneCode = 0;
        if (busTram) {
            weekly = data.get("weeklyBusTramPrice").getAsDouble();
            name = "Bus & Tram Pass " + duration;
        } else {
            int from = zone(r.query().getOrDefault("fromZone", ""));
            int to = zone(r.query().getOrDefault("toZone", ""));
            if (from < 0 || to < 0) return notFound("No zones " + r.query().get("fromZone") + "-" + r.query().get("toZone"));
            int low = Math.min(from, to), high = Math.max(from, to);
            weekly = data.getAsJsonArray("weeklyPriceByZonesSpanned").get(high - low).getAsDouble();
            name = duration + " Travelcard Zones " + low + "-" + high;
            zoneCode = low * 10 + high;
        }
        double price = price(weekly, d);
        LocalDate expiry = start.plusMonths(d.get("months").getAsInt()).plusDays(d.get("days").getAsInt()).minusDays(1);
        int productCode = (busTram ? 2 : 1) * 10000 + index(data.getAsJsonArray(busTram ? "busTramDurations" : "travelcardDurations"), d) * 100 + zoneCode;
        return StubServer.Resp.json(J.obj("Name", name, "Price", price, "ProductCode", productCode,
                "Start", start.toString(), "Expiry", expiry.toString()));
    }

    /**
     * The price of the product with this code, as product() numbers them (ticket type, duration,
     * zones), or null when the code names no product on sale.
     */
    Double price(int productCode) {
        int type = productCode / 10000, index = productCode / 100 % 100, zoneCode = productCode % 100;
        if (type != 1 && type != 2) return null;
        JsonArray durations = data.getAsJsonArray(type == 2 ? "busTramDurations" : "travelcardDurations");
        if (index >= durations.size()) return null;
        double weekly;
        if (type == 2) {
            if (zoneCode != 0) return null;
            weekly = data.get("weeklyBusTramPrice").getAsDouble();
        } else {
            int low = zoneCode / 10, high = zoneCode % 10;
            if (zone(String.valueOf(low)) < 0 || zone(String.valueOf(high)) < 0 || low > high) return null;
            weekly = data.getAsJsonArray("weeklyPriceByZonesSpanned").get(high - low).getAsDouble();
        }
        return price(weekly, durations.get(index).getAsJsonObject());
    }

    /** The weekly price times the duration's weeks, in pounds and pence. */
    private static double price(double weekly, JsonObject duration) {
        return BigDecimal.valueOf(weekly * duration.get("weeks").getAsDouble()).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /** The zone's number when it is one the data set sells, else -1. */
    private int zone(String value) {
        for (JsonElement z : data.getAsJsonArray("zones")) {
            if (z.getAsString().equals(value.trim())) return Integer.parseInt(value.trim());
        }
        return -1;
    }

    private static JsonArray names(JsonArray entries) {
        JsonArray out = new JsonArray();
        for (JsonElement e : entries) {
            JsonObject o = e.getAsJsonObject();
            out.add(J.obj("Name", o.get("Name").getAsString(), "Value", o.get("Value").getAsString()));
        }
        return out;
    }

    private static JsonObject find(JsonArray entries, String name) {
        for (JsonElement e : entries) {
            if (e.getAsJsonObject().get("Name").getAsString().equals(name)) return e.getAsJsonObject();
        }
        return null;
    }

    private static int index(JsonArray entries, JsonObject entry) {
        for (int i = 0; i < entries.size(); i++) if (entries.get(i).equals(entry)) return i;
        return -1;
    }

    private static StubServer.Resp notFound(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("Message", message);
        error.addProperty("Code", PRODUCT_CODE_NOT_FOUND);
        return new StubServer.Resp(400, "application/json; charset=utf-8",
                StubServer.GSON.toJson(error).getBytes(StandardCharsets.UTF_8));
    }
}
