/*
 * Local replacement server, Oyster checkout: top-up and travelcard orders (each answered with the
 * parameters of a signed hosted payment form, signed with a local key) and the 3-D Secure answer
 * (AuthResponse). A top-up is for an Oyster card on the caller's account (named by the sign-in
 * stand-in's token, as CardApis reads it) and may not take its balance over the maximum; a
 * travelcard order is priced from its product code (TravelCardApis). The payment itself is
 * decided by stubs.payment.PaymentStandIn, which declines unless a test has set it to pay.
 */
package stubs.server;

import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Base64;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import stubs.payment.PaymentStandIn;

final class PaymentApis {
    /** Error codes the app reads (app.error.ApiErrorCode). */
    private static final int DECLINED = 6001;
    private static final int INVALID_MITEVIA_NUMBER = 1003;
    private static final int TOP_UP_EXCEEDS_MAXIMUM_BALANCE = 5003;
    private static final int PRODUCT_CODE_NOT_FOUND = 5004;
    /** The most an Oyster card may hold, in pence (the app's MiteVia top-up cap). */
    private static final int MAXIMUM_BALANCE = 9000;

    private static final String SIGNED_FIELDS = "access_key,profile_id,transaction_uuid,signed_field_names,"
            + "unsigned_field_names,signed_date_time,locale,transaction_type,reference_number,amount,currency";

    private final StubServer server;
    private final CardApis cards;
    private final TravelCardApis travelCards;
    private final AtomicInteger orderNumbers = new AtomicInteger(100000);

    PaymentApis(StubServer server, CardApis cards, TravelCardApis travelCards) {
        this.server = server;
        this.cards = cards;
        this.travelCards = travelCards;
    }

    void register() {
        server.route("POST", "cards/oyster/([^/]+)/paygorder", (r, m) -> topUp(r, m.group(1)));
        server.route("POST", "Cards/Oyster/TravelProduct/Order", (r, m) -> travelcard(r.json()));
        // The request body is never read here: PaymentStandIn alone decides, giving an empty 200
        // reply when it is set to pay and a DECLINED failure otherwise, so a real 3-D Secure
        // result would not change the answer.
        server.route("POST", "AuthResponse", (r, m) -> {
            if (PaymentStandIn.isPaying()) return new StubServer.Resp(200, "application/json; charset=utf-8", new byte[0]);
            return CardApis.failure(DECLINED, "Declined");
        });
    }

    private StubServer.Resp topUp(StubServer.Req r, String number) throws Exception {
        JsonObject request = r.json();
        JsonObject card = cards.callersCard(number, cards.caller(r));
        if (card == null) return CardApis.failure(INVALID_MITEVIA_NUMBER, "No such card on the account");
        double amount = request.has("Amount") ? request.get("Amount").getAsDouble() : 0;
        if (card.get("Balance").getAsInt() + Math.round(amount * 100) > MAXIMUM_BALANCE) {
            return CardApis.failure(TOP_UP_EXCEEDS_MAXIMUM_BALANCE, "The top-up takes the balance over the maximum");
        }
        return order(request, amount);
    }

    private StubServer.Resp travelcard(JsonObject request) throws Exception {
        Double price = request.has("ProductCode") ? travelCards.price(request.get("ProductCode").getAsInt()) : null;
        if (price == null) return CardApis.failure(PRODUCT_CODE_NOT_FOUND, "No such travelcard");
        return order(request, price);
    }

    private StubServer.Resp order(JsonObject request, double price) throws Exception {
        int orderNumber = orderNumbers.incrementAndGet();
        String amount = String.format(java.util.Locale.ROOT, "%.2f", price);
        JsonObject address = request.has("BillingAddress") && request.get("BillingAddress").isJsonObject()
                ? request.getAsJsonObject("BillingAddress") : new JsonObject();
        JsonObject p = new JsonObject();
        p.addProperty("access_key", "local-access-key");
        p.addProperty("profile_id", "local-profile");
        p.addProperty("transaction_uuid", UUID.randomUUID().toString());
        p.addProperty("signed_field_names", SIGNED_FIELDS);
        p.addProperty("unsigned_field_names", "card_cvn,card_number,payment_token");
        p.addProperty("signed_date_time", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString());
        p.addProperty("locale", "en-gb");
        p.addProperty("transaction_type", "sale");
        p.addProperty("reference_number", orderNumber);
        p.addProperty("amount", amount);
        p.addProperty("currency", "GBP");
        p.addProperty("bill_to_address_city", text(address, "City"));
        p.addProperty("bill_to_address_country", text(address, "Country"));
        p.addProperty("bill_to_address_line1", text(address, "AddressLine1"));
        p.addProperty("bill_to_address_line2", text(address, "AddressLine2"));
        p.addProperty("bill_to_address_postal_code", text(address, "Postcode"));
        p.addProperty("bill_to_address_state", text(address, "County"));
        p.addProperty("bill_to_email", text(request, "Email"));
        p.addProperty("bill_to_forename", text(request, "Forename"));
        p.addProperty("bill_to_surname", text(request, "Surname"));
        p.addProperty("card_expiry_date", text(request, "ExpiryMonth") + "-" + text(request, "ExpiryYear"));
        p.addProperty("card_type", text(request, "CardType"));
        p.addProperty("payment_method", "card");
        if (request.has("PaymentToken") && !request.get("PaymentToken").isJsonNull()) {
            p.addProperty("payment_token", request.get("PaymentToken").getAsString());
        }
        p.addProperty("payer_authentication_challenge_code", "04");
        p.addProperty("signature", sign(p));
        JsonObject out = new JsonObject();
        out.addProperty("OrderNumber", orderNumber);
        out.addProperty("OrderStatus", "PendingPayment");
        out.add("PaymentProviderParameters", p);
        return StubServer.Resp.json(out);
    }

    /** HMAC-SHA256 over "name=value" of the signed fields, comma-joined, with a local key. */
    private static String sign(JsonObject p) throws Exception {
        StringBuilder data = new StringBuilder();
        for (String name : SIGNED_FIELDS.split(",")) {
            if (data.length() > 0) data.append(',');
            data.append(name).append('=').append(p.has(name) ? p.get(name).getAsString() : "");
        }
        Mac mac = Mac.getInstance("HmacSHA256");
        // The signature uses a fixed key written into this file, so only code holding the same key
        // can check it; a payment provider's own key would not match it.
        mac.init(new SecretKeySpec("local-stub-signing-key".getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return Base64.getEncoder().encodeToString(mac.doFinal(data.toString().getBytes(StandardCharsets.UTF_8)));
    }

    private static String text(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }
}
