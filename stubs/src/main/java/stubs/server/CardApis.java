/*
 * Local replacement server, the account's travel cards: the Oyster cards on the account, their
 * journeys and names, the contactless cards and their statements, and adding an Oyster card by
 * its number. Every answer is computed from the card data set in
 * resources/stubs/server/cards.json (the contactless cards and their journeys: contactless.json),
 * loaded into memory at start; a run changes only that memory
 * (cards added, names changed, failed attempts). Each card is on one local account or on none:
 * every call names its account by the sign-in stand-in's token, as AccountApis reads it (401
 * without one), and sees only that account's cards. Oyster numbers are those the app keeps,
 * 050000000000 to 079999999999. Adding a card is checked here against the data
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
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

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
    private static final String[] PRIVATE_FIELDS = {"account", "securityQuestionId", "securityAnswer",
            "lastJourneyType", "lastJourneyName", "registeredOffline", "travelDays", "days", "intraday"};
    /** The Oyster numbers the app keeps (app.cards.CardNumberHelper.isValidTflCardNumber). */
    private static final long FIRST_NUMBER = 50_000_000_000L, LAST_NUMBER = 79_999_999_999L;
    /** How a travelcard's start and expiry are written (the app's TravelCardDetail reads this). */
    private static final DateTimeFormatter PRODUCT_DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy hh:mm:ss a", Locale.US);

    private final StubServer server;
    private final JsonObject data;
    /** The contactless cards and their journeys (resources/stubs/server/contactless.json). */
    private final JsonObject contactless;
    private final Map<String, Integer> failedAttempts = new HashMap<>();
    /** The local sign-in accounts' object ids by lower-case e-mail. */
    private final Map<String, String> signInAccounts = AccountApis.signInAccounts();

    CardApis(StubServer server) {
        this.server = server;
        this.data = load();
        this.contactless = AccountApis.load("/stubs/server/contactless.json");
    }

    void register() {
        server.route("GET", "cards/oyster", (r, m) -> signedIn(r, caller -> oysterCards(caller)));
        server.route("GET", "cards/oyster/registrationstatus", (r, m) -> signedIn(r, caller -> registrationStatus(r)));
        server.route("POST", "cards/oyster", (r, m) -> signedIn(r, caller -> addCard(r, caller)));
        server.route("PUT", "cards/oyster", (r, m) -> signedIn(r, caller -> rename(r, caller)));
        server.route("GET", "cards/oyster/journeys", (r, m) -> signedIn(r, caller -> oysterJourneys(r, caller)));
        server.route("GET", "cards/oyster/stations", (r, m) -> StubServer.Resp.json(data.getAsJsonArray("stations")));
        server.route("GET", "contactless/cards", (r, m) -> signedIn(r, caller -> contactlessCards(caller)));
        server.route("GET", "contactless/statements/journeys", (r, m) -> signedIn(r, caller -> contactlessJourneys(r, caller)));
        server.route("GET", "contactless/statements/intraday", (r, m) -> signedIn(r, caller -> contactlessIntraday(r, caller)));
    }

    /** Answers the call for its account, or 401 when it names none. */
    private StubServer.Resp signedIn(StubServer.Req r, Function<String, StubServer.Resp> answer) {
        String caller = caller(r);
        if (caller == null) return StubServer.Resp.error(401, "A current access token of a signed-in account is required");
        return answer.apply(caller);
    }

    /** The lower-case e-mail of the account whose token the call carries, else null. */
    String caller(StubServer.Req r) {
        JsonObject claims = AccountApis.caller(r, signInAccounts);
        return claims == null ? null : AccountApis.email(claims).toLowerCase(Locale.ROOT);
    }

    private static JsonObject load() {
        try (InputStream in = CardApis.class.getResourceAsStream("/stubs/server/cards.json")) {
            if (in == null) throw new IOException("cards.json missing from the class path");
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized StubServer.Resp oysterCards(String caller) {
        JsonArray cards = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("oysterCards")) {
            JsonObject card = e.getAsJsonObject();
            if (isOn(card, caller) && inRange(card.get("MiteViaNumber").getAsString())) cards.add(publicView(card));
        }
        JsonObject body = new JsonObject();
        body.add("OysterCards", cards);
        body.add("OysterPaymentCards", new JsonArray());
        return StubServer.Resp.json(body);
    }

    private synchronized StubServer.Resp registrationStatus(StubServer.Req r) {
        String number = r.header("MiteViaNumber");
        if (!inRange(number)) return failure(INVALID_MITEVIA_NUMBER, "Invalid card number");
        JsonObject card = oysterCard(number);
        if (card == null) return failure(INVALID_REQUEST, "Card number not recognised");
        if (!card.get("account").isJsonNull()) return failure(CARD_ALREADY_REGISTERED, "Card already registered");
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
    private synchronized StubServer.Resp addCard(StubServer.Req r, String caller) {
        String number = r.header("MiteViaNumber");
        if (!inRange(number)) return failure(INVALID_MITEVIA_NUMBER, "Invalid card number");
        JsonObject card = oysterCard(number);
        if (card == null) return failure(INVALID_REQUEST, "Card number not recognised");
        if (!card.get("account").isJsonNull()) return failure(CARD_ALREADY_REGISTERED, "Card already registered");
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
        card.addProperty("account", caller);
        String name = text(request, "CardName");
        if (!name.isEmpty()) card.addProperty("Name", name);
        return new StubServer.Resp(200, "application/json; charset=utf-8", new byte[0]);
    }

    private synchronized StubServer.Resp rename(StubServer.Req r, String caller) {
        JsonObject card = oysterCard(r.header("MiteViaNumber"));
        if (card == null || !isOn(card, caller)) return failure(INVALID_REQUEST, "No such card on the account");
        String name = text(r.json(), "CardName").trim();
        if (name.isEmpty()) return failure(INVALID_REQUEST, "Card name missing");
        card.addProperty("Name", name);
        return new StubServer.Resp(200, "application/json; charset=utf-8", new byte[0]);
    }

    private synchronized StubServer.Resp oysterJourneys(StubServer.Req r, String caller) {
        JsonObject card = oysterCard(r.header("MiteViaNumber"));
        if (card == null || !isOn(card, caller)) return failure(INVALID_REQUEST, "No such card on the account");
        JsonObject body = new JsonObject();
        body.add("TravelDays", daysBetween(card.getAsJsonArray("travelDays"), "TravelDate",
                r.query().get("startdate"), r.query().get("enddate")));
        return StubServer.Resp.json(body);
    }

    private synchronized StubServer.Resp contactlessCards(String caller) {
        JsonArray cards = new JsonArray();
        for (JsonElement e : contactless.getAsJsonArray("cards")) {
            if (!isOn(e.getAsJsonObject(), caller)) continue;
            JsonObject card = e.getAsJsonObject().deepCopy();
            card.remove("journeys");
            card.remove("account");
            cards.add(card);
        }
        return StubServer.Resp.json(cards);
    }

    /**
     * The card's settled days from from-date to to-date (yyyy-MM-dd, both included; a bound that is
     * missing or unreadable is open); today is still open and answers the intraday statement.
     */
    private synchronized StubServer.Resp contactlessJourneys(StubServer.Req r, String caller) {
        JsonObject card = contactlessCard(r.header("contactless-card-id"), caller);
        if (card == null) return failure(INVALID_REQUEST, "No such contactless card");
        String from = isoDate(r.header("from-date"));
        String to = isoDate(r.header("to-date"));
        LocalDate today = LocalDate.now(server.net.zone);
        TreeMap<Integer, JsonArray> byDay = journeysByDay(card);
        JsonArray days = new JsonArray();
        // Newest day first, as the statement lists them.
        for (Map.Entry<Integer, JsonArray> day : byDay.entrySet()) {
            if (day.getKey() == 0) continue;
            LocalDate date = today.minusDays(day.getKey());
            if (from != null && date.toString().compareTo(from) < 0) continue;
            if (to != null && date.toString().compareTo(to) > 0) continue;
            days.add(statementDay(card, date, day.getValue()));
        }
        return StubServer.Resp.json(J.obj("Days", days));
    }

    /** Today's journeys so far, charged as they stand. */
    private synchronized StubServer.Resp contactlessIntraday(StubServer.Req r, String caller) {
        JsonObject card = contactlessCard(r.header("contactless-card-id"), caller);
        if (card == null) return failure(INVALID_REQUEST, "No such contactless card");
        LocalDate today = LocalDate.now(server.net.zone);
        JsonArray journeys = journeysByDay(card).getOrDefault(0, new JsonArray());
        Charge[] charges = charge(journeys);
        // The statement counts travel days from 1 January 1980.
        long travelDayKey = ChronoUnit.DAYS.between(LocalDate.of(1980, 1, 1), today);
        JsonArray out = new JsonArray();
        for (int i = 0; i < journeys.size(); i++) {
            JsonObject j = journeys.get(i).getAsJsonObject();
            boolean incomplete = isIncomplete(j);
            String time = j.has("end") ? j.get("start").getAsString() + " - " + j.get("end").getAsString()
                    : j.get("start").getAsString();
            out.add(J.obj("FinalFare", charges[i].fare(), "Status", 0, "TravelDayKey", travelDayKey,
                    "Origin", origin(j), "Destination", destination(j),
                    "OriginStatus", 0, "DestinationStatus", 0,
                    "FormattedJourneyTime", time,
                    "CappedType", charges[i].capType(),
                    "CappingDescription", charges[i].capType() == CAP_NONE ? null : "You reached the daily cap",
                    "IsAutoCompletedJourney", false, "AutoComletedJourneyDescription", null,
                    "IsIncompleteJourney", incomplete,
                    "IncompleteJourneyDescription", incomplete ? "No touch out recorded" : null,
                    "IsRevenueInspection", false, "IsHopperJourney", false, "HopperJourneyDescription", ""));
        }
        return StubServer.Resp.json(J.obj("IntradayJourneys", out));
    }

    /** Cap types (the app's CapType order) and transport types (its TransportType order). */
    private static final int CAP_NONE = 0, CAP_DAILY_BUS_TRAM = 1, CAP_DAILY_ALL = 3;
    private static final List<String> TRANSPORT_TYPES =
            List.of("None", "Tube", "Rail", "Dlr", "Bus", "Tram", "RiverBus", "CableCar", "HeathrowExpress");
    /** Journey modes (the app's ModeType order): Tube and DLR travel as rail. */
    private static final List<String> MODE_TYPES = List.of("None", "Rail", "Bus", "Tram", "RiverBus", "CableCar");

    /** The card's journeys by days ago (0 = today), newest day first, each day in time order. */
    private static TreeMap<Integer, JsonArray> journeysByDay(JsonObject card) {
        TreeMap<Integer, List<JsonObject>> days = new TreeMap<>();
        for (JsonElement e : card.getAsJsonArray("journeys")) {
            JsonObject j = e.getAsJsonObject();
            days.computeIfAbsent(j.get("daysAgo").getAsInt(), k -> new ArrayList<>()).add(j);
        }
        TreeMap<Integer, JsonArray> out = new TreeMap<>();
        days.forEach((daysAgo, list) -> {
            list.sort(Comparator.comparing(j -> j.get("start").getAsString()));
            JsonArray a = new JsonArray();
            list.forEach(a::add);
            out.put(daysAgo, a);
        });
        return out;
    }

    private static boolean isBusOrTram(JsonObject j) {
        String mode = j.get("mode").getAsString();
        return mode.equals("Bus") || mode.equals("Tram");
    }

    /** A journey that taps in and out but has no end. */
    private static boolean isIncomplete(JsonObject j) {
        return !isBusOrTram(j) && !j.has("end");
    }

    private static String origin(JsonObject j) {
        if (j.get("mode").getAsString().equals("Bus")) return "Bus Journey, Route " + j.get("route").getAsString();
        if (j.get("mode").getAsString().equals("Tram")) return "Tram Stop, Route " + j.get("route").getAsString();
        return j.get("origin").getAsString();
    }

    private static String destination(JsonObject j) {
        return j.has("destination") ? j.get("destination").getAsString() : null;
    }

    /** What a journey was charged, and which cap (the app's CapType order) cut its fare, if any. */
    private record Charge(int fare, int capType) {}

    /** What each journey of one day costs: its fare, less whatever passes the caps reached so far. */
    private Charge[] charge(JsonArray journeys) {
        JsonObject caps = contactless.getAsJsonObject("caps");
        int busTramCap = caps.get("DailyBusTram").getAsInt();
        int allCap = caps.get("DailyAll").getAsInt();
        int busTram = 0, all = 0;
        Charge[] out = new Charge[journeys.size()];
        for (int i = 0; i < journeys.size(); i++) {
            JsonObject j = journeys.get(i).getAsJsonObject();
            int fare = baseFare(j);
            int underAll = Math.max(allCap - all, 0);
            int underBusTram = isBusOrTram(j) ? Math.max(busTramCap - busTram, 0) : Integer.MAX_VALUE;
            int charged = Math.min(fare, Math.min(underAll, underBusTram));
            int capType = charged == fare ? CAP_NONE : underBusTram < underAll ? CAP_DAILY_BUS_TRAM : CAP_DAILY_ALL;
            if (isBusOrTram(j)) busTram += charged;
            all += charged;
            out[i] = new Charge(charged, capType);
        }
        return out;
    }

    private int baseFare(JsonObject j) {
        if (isIncomplete(j)) return contactless.get("maximumFare").getAsInt();
        return contactless.getAsJsonObject("fares").get(j.get("mode").getAsString()).getAsInt();
    }

    /** One settled day of the journeys statement, with each journey's taps. */
    private JsonObject statementDay(JsonObject card, LocalDate date, JsonArray journeys) {
        Charge[] charges = charge(journeys);
        JsonArray items = new JsonArray();
        int total = 0;
        for (int i = 0; i < journeys.size(); i++) {
            JsonObject j = journeys.get(i).getAsJsonObject();
            String mode = j.get("mode").getAsString();
            int transport = TRANSPORT_TYPES.indexOf(mode);
            int modeType = isBusOrTram(j) ? MODE_TYPES.indexOf(mode) : MODE_TYPES.indexOf("Rail");
            String start = date + "T" + j.get("start").getAsString() + ":00";
            String end = j.has("end") ? date + "T" + j.get("end").getAsString() + ":00" : null;
            JsonArray taps = new JsonArray();
            taps.add(tap(origin(j), modeType, transport, start, 1, "Entry"));
            if (end != null) taps.add(tap(j.get("destination").getAsString(), modeType, transport, end, 2, "Exit"));
            String time = end != null ? j.get("start").getAsString() + " - " + j.get("end").getAsString()
                    : j.get("start").getAsString();
            items.add(J.obj("FinalFare", charges[i].fare(), "Origin", origin(j), "Destination", destination(j),
                    "AutoFillType", 0, "BaseFare", baseFare(j), "CapType", charges[i].capType(), "CappingText", null,
                    "CorrectedJourneyText", null, "EndTime", end, "FormattedJourneyTime", time,
                    "HasPreviousJourneyFareAlteration", false, "HasSseLeniencyApplied", false,
                    "HopperJourneyText", null, "IncompleteType", isIncomplete(j) ? 2 : 0,
                    "IsAutoCompleted", false, "IsCableCarJourney", mode.equals("CableCar"), "IsDisrupted", false,
                    "IsHopperJourney", false, "IsManualCorrection", false, "IsNightTravel", false, "IsStosi", false,
                    "JourneyId", card.get("Id").getAsString() + "-" + date + "-" + (i + 1),
                    "ModeType", modeType, "RevenueInspectionText", null, "RevenueInspectionType", 0,
                    "StartTime", start, "SuppressedFareDueToRevenueInspectionJourneyText", null, "Taps", taps,
                    "UnfinishedCableCarJourneyDescription", "", "UnstartedCableCarJourneyDescription", ""));
            total += charges[i].fare();
        }
        return J.obj("Date", date + "T00:00:00", "Charge", total, "Journeys", items);
    }

    private static JsonObject tap(String description, int modeType, int transport, String time, int validation,
            String validationName) {
        return J.obj("CorrectionType", 0, "Description", description, "ModeType", modeType,
                "RevenueInspectionReference", null, "Time", time, "TransportType", transport,
                "ValidationType", validation, "ValidationTypeDescription", validationName);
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

    /** An Oyster number is twelve digits within the app's range. */
    private static boolean inRange(String number) {
        if (number == null || !number.matches("\\d{12}")) return false;
        long n = Long.parseLong(number);
        return n >= FIRST_NUMBER && n <= LAST_NUMBER;
    }

    /** Whether the card is on the account of this lower-case e-mail. */
    private static boolean isOn(JsonObject card, String caller) {
        JsonElement account = card.get("account");
        return !account.isJsonNull() && account.getAsString().toLowerCase(Locale.ROOT).equals(caller);
    }

    /** The Oyster card with this number on the caller's account, else null. */
    synchronized JsonObject callersCard(String number, String caller) {
        JsonObject card = oysterCard(number);
        return card != null && caller != null && isOn(card, caller) ? card : null;
    }

    /** A card number outside the app's range matches no card. */
    private JsonObject oysterCard(String number) {
        if (!inRange(number)) return null;
        for (JsonElement e : data.getAsJsonArray("oysterCards")) {
            JsonObject card = e.getAsJsonObject();
            if (card.get("MiteViaNumber").getAsString().equals(number)) return card;
        }
        return null;
    }

    private JsonObject contactlessCard(String id, String caller) {
        if (id == null) return null;
        for (JsonElement e : contactless.getAsJsonArray("cards")) {
            JsonObject card = e.getAsJsonObject();
            if (card.get("Id").getAsString().equals(id) && isOn(card, caller)) return card;
        }
        return null;
    }

    /** The card as the app sees it: its travelcards dated from today. */
    private JsonObject publicView(JsonObject card) {
        JsonObject copy = card.deepCopy();
        for (String f : PRIVATE_FIELDS) copy.remove(f);
        LocalDate today = LocalDate.now(server.net.zone);
        for (JsonElement e : copy.getAsJsonArray("Products")) {
            JsonObject product = e.getAsJsonObject();
            product.addProperty("StartDate", today.plusDays(product.remove("startDay").getAsInt())
                    .atStartOfDay().format(PRODUCT_DATE));
            product.addProperty("ExpiryDate", today.plusDays(product.remove("expiryDay").getAsInt())
                    .atTime(23, 59, 59).format(PRODUCT_DATE));
        }
        return copy;
    }

    private static String normalise(String s) {
        return s.trim().toLowerCase(Locale.ROOT).replaceAll("\\s+", " ");
    }

    /** When the card was last used: the start of the latest journey of its latest travel day. */
    private static String lastJourney(JsonObject card) {
        JsonObject day = card.getAsJsonArray("travelDays").get(0).getAsJsonObject();
        JsonObject journey = day.getAsJsonArray("Journeys").get(0).getAsJsonObject();
        // StartTime is a date time (yyyy-MM-ddTHH:mm:ss): the date and the minute are shown.
        String start = journey.get("StartTime").getAsString();
        return start.substring(0, 10) + " " + start.substring(11, 16);
    }

    private static String text(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    static StubServer.Resp failure(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("Message", message);
        error.addProperty("Code", code);
        return new StubServer.Resp(400, "application/json; charset=utf-8",
                StubServer.GSON.toJson(error).getBytes(StandardCharsets.UTF_8));
    }
}
