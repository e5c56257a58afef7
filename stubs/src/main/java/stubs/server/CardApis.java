/*
 * Local replacement server, the account's travel cards: the Oyster cards on the account, their
 * journeys and names, the contactless cards and their statements, and adding an Oyster card by
 * its number. Every answer is computed from the card data set in
 * resources/stubs/server/cards.json, loaded into memory at start; a run changes only that memory
 * (cards added, names changed, failed attempts). Adding a card is checked here against the data
 * set: the security answer for the card's question or its last journey, with three attempts each.
 * The stations a last journey can be picked from are listed there too.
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
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

final class CardApis {
    /** Error codes the app reads (app.error.ApiErrorCode). */
    private static final int INVALID_MITEVIA_NUMBER = 1003;
    private static final int INVALID_REQUEST = 1008;
    private static final int CARD_ALREADY_REGISTERED = 7001;
    private static final int CARD_PASSWORD_MISMATCH = 7004;
    private static final int CARD_REGISTERED_OFFLINE = 7005;
    private static final int CARD_JOURNEY_MISMATCH = 7006;
    private static final int PASSWORD_ATTEMPTS_EXCEEDED = 7007;
    private static final int JOURNEY_ATTEMPTS_EXCEEDED = 7008;
    private static final int MAX_ATTEMPTS = 3;
    /** Fields of the data set that the server keeps to itself. */
    private static final String[] PRIVATE_FIELDS = {"onAccount", "securityQuestionId", "securityAnswer",
            "lastJourneyType", "lastJourneyName", "registeredOffline", "travelDays", "days", "intraday"};

    private final StubServer server;
    private final JsonObject data;
    private final Map<String, Integer> failedAttempts = new HashMap<>();

    CardApis(StubServer server) {
        this.server = server;
        this.data = load();
    }

    void register() {
        server.route("GET", "cards/oyster", (r, m) -> oysterCards());
        server.route("GET", "cards/oyster/registrationstatus", (r, m) -> registrationStatus(r));
        server.route("POST", "cards/oyster", (r, m) -> addCard(r));
        server.route("PUT", "cards/oyster", (r, m) -> rename(r));
        server.route("GET", "cards/oyster/journeys", (r, m) -> oysterJourneys(r));
        server.route("GET", "cards/oyster/stations", (r, m) -> StubServer.Resp.json(data.getAsJsonArray("stations")));
        server.route("GET", "contactless/cards", (r, m) -> contactlessCards());
        server.route("GET", "contactless/statements/journeys", (r, m) -> contactlessJourneys(r));
        server.route("GET", "contactless/statements/intraday", (r, m) -> contactlessIntraday(r));
    }

    private static JsonObject load() {
        try (InputStream in = CardApis.class.getResourceAsStream("/stubs/server/cards.json")) {
            if (in == null) throw new IOException("cards.json missing from the class path");
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized StubServer.Resp oysterCards() {
        JsonArray cards = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("oysterCards")) {
            JsonObject card = e.getAsJsonObject();
            if (card.get("onAccount").getAsBoolean()) cards.add(publicView(card));
        }
        JsonObject body = new JsonObject();
        body.add("OysterCards", cards);
        body.add("OysterPaymentCards", new JsonArray());
        return StubServer.Resp.json(body);
    }

    private synchronized StubServer.Resp registrationStatus(StubServer.Req r) {
        String number = r.header("MiteViaNumber");
        // An Oyster card number is twelve digits.
        if (number == null || !number.matches("\\d{12}")) return failure(INVALID_MITEVIA_NUMBER, "Invalid card number");
        JsonObject card = oysterCard(number);
        if (card == null) return failure(INVALID_REQUEST, "Card number not recognised");
        if (card.get("onAccount").getAsBoolean()) return failure(CARD_ALREADY_REGISTERED, "Card already registered");
        JsonObject body = new JsonObject();
        body.addProperty("LastJourney", lastJourney(card));
        body.addProperty("WasRegisteredOffline", card.get("registeredOffline").getAsBoolean());
        return StubServer.Resp.json(body);
    }

    /**
     * Adds the card when the request proves it: the answer to the card's security question (by
     * question id), or, for a card with no security answer given, its last journey; a card
     * registered offline only by its security answer. Each check has
     * its own count of failed attempts; once three have failed the check refuses every try.
     */
    private synchronized StubServer.Resp addCard(StubServer.Req r) {
        String number = r.header("MiteViaNumber");
        JsonObject card = oysterCard(number);
        if (card == null) return failure(INVALID_REQUEST, "Card number not recognised");
        if (card.get("onAccount").getAsBoolean()) return failure(CARD_ALREADY_REGISTERED, "Card already registered");
        JsonObject request = r.json();
        String password = text(request, "Password");
        boolean bySecurityAnswer = !password.isEmpty();
        // A card registered offline has a security answer on record, and only that proves it.
        if (card.get("registeredOffline").getAsBoolean() && !bySecurityAnswer) {
            return failure(CARD_REGISTERED_OFFLINE, "Card registered offline");
        }
        String attemptsKey = number + (bySecurityAnswer ? "/password" : "/journey");
        int failed = failedAttempts.getOrDefault(attemptsKey, 0);
        if (failed >= MAX_ATTEMPTS) {
            return bySecurityAnswer
                    ? failure(PASSWORD_ATTEMPTS_EXCEEDED, "Too many security answer attempts")
                    : failure(JOURNEY_ATTEMPTS_EXCEEDED, "Too many journey attempts");
        }
        boolean proven;
        if (bySecurityAnswer) {
            proven = request.has("SecurityQuestionId")
                    && request.get("SecurityQuestionId").getAsInt() == card.get("securityQuestionId").getAsInt()
                    && normalise(password).equals(normalise(card.get("securityAnswer").getAsString()));
        } else {
            proven = normalise(text(request, "JourneyType")).equals(normalise(card.get("lastJourneyType").getAsString()))
                    && normalise(text(request, "JourneyName")).equals(normalise(card.get("lastJourneyName").getAsString()));
        }
        if (!proven) {
            failedAttempts.put(attemptsKey, failed + 1);
            return bySecurityAnswer
                    ? failure(CARD_PASSWORD_MISMATCH, "Security answer does not match")
                    : failure(CARD_JOURNEY_MISMATCH, "Last journey does not match");
        }
        failedAttempts.remove(attemptsKey);
        card.addProperty("onAccount", true);
        String name = text(request, "CardName");
        if (!name.isEmpty()) card.addProperty("Name", name);
        return new StubServer.Resp(200, "application/json; charset=utf-8", new byte[0]);
    }

    private synchronized StubServer.Resp rename(StubServer.Req r) {
        JsonObject card = oysterCard(r.header("MiteViaNumber"));
        if (card == null || !card.get("onAccount").getAsBoolean()) return failure(INVALID_REQUEST, "No such card on the account");
        String name = text(r.json(), "CardName").trim();
        if (name.isEmpty()) return failure(INVALID_REQUEST, "Card name missing");
        card.addProperty("Name", name);
        return new StubServer.Resp(200, "application/json; charset=utf-8", new byte[0]);
    }

    private synchronized StubServer.Resp oysterJourneys(StubServer.Req r) {
        JsonObject card = oysterCard(r.header("MiteViaNumber"));
        if (card == null || !card.get("onAccount").getAsBoolean()) return failure(INVALID_REQUEST, "No such card on the account");
        JsonObject body = new JsonObject();
        body.add("TravelDays", daysBetween(card.getAsJsonArray("travelDays"), "TravelDate",
                r.query().get("startdate"), r.query().get("enddate")));
        return StubServer.Resp.json(body);
    }

    private synchronized StubServer.Resp contactlessCards() {
        JsonArray cards = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("contactlessCards")) cards.add(publicView(e.getAsJsonObject()));
        return StubServer.Resp.json(cards);
    }

    private synchronized StubServer.Resp contactlessJourneys(StubServer.Req r) {
        JsonObject card = contactlessCard(r.header("contactless-card-id"));
        if (card == null) return failure(INVALID_REQUEST, "No such contactless card");
        JsonObject body = new JsonObject();
        body.add("Days", daysBetween(card.getAsJsonArray("days"), "Date", r.header("from-date"), r.header("to-date")));
        return StubServer.Resp.json(body);
    }

    private synchronized StubServer.Resp contactlessIntraday(StubServer.Req r) {
        JsonObject card = contactlessCard(r.header("contactless-card-id"));
        if (card == null) return failure(INVALID_REQUEST, "No such contactless card");
        JsonObject body = new JsonObject();
        body.add("Taps", card.getAsJsonArray("intraday").deepCopy());
        return StubServer.Resp.json(body);
    }

    /** The days whose date (yyyy-MM-dd) lies within the range; a bound that is missing or unreadable is open. */
    private static JsonArray daysBetween(JsonArray days, String dateField, String from, String to) {
        String start = isoDate(from);
        String end = isoDate(to);
        JsonArray out = new JsonArray();
        for (JsonElement e : days) {
            String date = isoDate(e.getAsJsonObject().get(dateField).getAsString());
            if (date == null) continue;
            if (start != null && date.compareTo(start) < 0) continue;
            if (end != null && date.compareTo(end) > 0) continue;
            out.add(e.deepCopy());
        }
        return out;
    }

    private static String isoDate(String value) {
        if (value == null || value.length() < 10) return null;
        String d = value.substring(0, 10);
        return d.matches("\\d{4}-\\d{2}-\\d{2}") ? d : null;
    }

    /** A card number is twelve digits; anything else matches no card. */
    private JsonObject oysterCard(String number) {
        if (number == null || !number.matches("\\d{12}")) return null;
        for (JsonElement e : data.getAsJsonArray("oysterCards")) {
            JsonObject card = e.getAsJsonObject();
            if (card.get("MiteViaNumber").getAsString().equals(number)) return card;
        }
        return null;
    }

    private JsonObject contactlessCard(String id) {
        if (id == null) return null;
        for (JsonElement e : data.getAsJsonArray("contactlessCards")) {
            JsonObject card = e.getAsJsonObject();
            if (card.get("Id").getAsString().equals(id)) return card;
        }
        return null;
    }

    private static JsonObject publicView(JsonObject card) {
        JsonObject copy = card.deepCopy();
        for (String f : PRIVATE_FIELDS) copy.remove(f);
        return copy;
    }

    private static String normalise(String s) {
        return s.trim().toLowerCase(Locale.ROOT).replaceAll("\\s+", " ");
    }

    /** When the card was last used: the start of the latest journey of its latest travel day. */
    private static String lastJourney(JsonObject card) {
        JsonObject day = card.getAsJsonArray("travelDays").get(0).getAsJsonObject();
        JsonObject journey = day.getAsJsonArray("Journeys").get(0).getAsJsonObject();
        return day.get("TravelDate").getAsString() + " " + journey.get("StartTime").getAsString();
    }

    private static String text(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    private static StubServer.Resp failure(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("Message", message);
        error.addProperty("Code", code);
        return new StubServer.Resp(400, "application/json; charset=utf-8",
                StubServer.GSON.toJson(error).getBytes(StandardCharsets.UTF_8));
    }
}
