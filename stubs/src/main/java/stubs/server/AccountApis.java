/*
 * Local replacement server, the customer account: registering the signed-in customer
 * (Account/RegisterAccount), the customer's details (account/customerdetails) and deleting the
 * customer (DELETE Customer). The customers come from the account data set in
 * resources/stubs/server/accounts.json, loaded into memory at start; a run changes only that
 * memory. Every call names its customer by the access token of the sign-in stand-in
 * (stubs.signin): an unsigned token carrying the account's e-mail, sent as x-zumo-auth or as
 * Authorization (with or without "Bearer "). A token that is missing, expired or names no local
 * sign-in account (stubs/signin/accounts.json) is refused with 401.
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
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

final class AccountApis {
    private final StubServer server;
    /** The customers by lower-case e-mail. */
    private final Map<String, JsonObject> customers = new LinkedHashMap<>();
    /** The local sign-in accounts' object ids by lower-case e-mail. */
    private final Map<String, String> signInAccounts = new LinkedHashMap<>();
    private final JsonObject blankAddress;
    private int nextCustomerNumber;

    AccountApis(StubServer server) {
        this.server = server;
        JsonObject data = load("/stubs/server/accounts.json");
        for (JsonElement e : data.getAsJsonArray("customers")) {
            JsonObject c = e.getAsJsonObject();
            customers.put(c.get("email").getAsString().toLowerCase(Locale.ROOT), c);
        }
        nextCustomerNumber = data.get("firstNewCustomerNumber").getAsInt();
        signInAccounts.putAll(signInAccounts());
        blankAddress = J.obj("HouseNumber", null, "HouseName", null, "StreetName", "", "AddressLine2", null,
                "AddressLine3", null, "City", "", "PostCode", "", "Country", null);
    }

    void register() {
        server.route("POST", "Account/RegisterAccount", (r, m) -> registerAccount(r));
        server.route("GET", "account/customerdetails", (r, m) -> customerDetails(r));
        server.route("DELETE", "Customer", (r, m) -> deleteCustomer(r));
    }

    /** The local sign-in accounts' object ids by lower-case e-mail (stubs/signin/accounts.json). */
    static Map<String, String> signInAccounts() {
        Map<String, String> out = new LinkedHashMap<>();
        for (JsonElement e : load("/stubs/signin/accounts.json").getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            out.put(a.get("email").getAsString().toLowerCase(Locale.ROOT), a.get("oid").getAsString());
        }
        return out;
    }

    static JsonObject load(String resource) {
        try (InputStream in = AccountApis.class.getResourceAsStream(resource)) {
            if (in == null) throw new IOException(resource + " missing from the class path");
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Creates the customer of the token's account, or brings its name and e-mail up to date from
     * the token. Answers 200 with no body: the app reads only the status.
     */
    private synchronized StubServer.Resp registerAccount(StubServer.Req r) {
        JsonObject claims = caller(r);
        if (claims == null) return unauthorised();
        String email = email(claims);
        String[] name = splitName(J.str(claims, "name", ""));
        JsonObject customer = customers.get(email.toLowerCase(Locale.ROOT));
        if (customer == null) {
            customer = J.obj("email", email, "customerId", String.valueOf(nextCustomerNumber++),
                    "firstName", name[0], "lastName", name[1], "address", blankAddress.deepCopy());
            customers.put(email.toLowerCase(Locale.ROOT), customer);
        } else {
            customer.addProperty("email", email);
            if (!name[0].isEmpty()) customer.addProperty("firstName", name[0]);
            if (!name[1].isEmpty()) customer.addProperty("lastName", name[1]);
        }
        return empty();
    }

    private synchronized StubServer.Resp customerDetails(StubServer.Req r) {
        JsonObject claims = caller(r);
        if (claims == null) return unauthorised();
        JsonObject c = customers.get(email(claims).toLowerCase(Locale.ROOT));
        if (c == null) return StubServer.Resp.error(404, "No customer registered for this account");
        return StubServer.Resp.json(J.obj(
                "CustomerId", c.get("customerId").getAsString(),
                "FirstName", c.get("firstName").getAsString(),
                "LastName", c.get("lastName").getAsString(),
                "EmailAddress", c.get("email").getAsString(),
                "Address", c.getAsJsonObject("address").deepCopy()));
    }

    /** Removes the customer record; the sign-in account itself belongs to the sign-in service. */
    private synchronized StubServer.Resp deleteCustomer(StubServer.Req r) {
        JsonObject claims = caller(r);
        if (claims == null) return unauthorised();
        if (customers.remove(email(claims).toLowerCase(Locale.ROOT)) == null) {
            return StubServer.Resp.error(404, "No customer registered for this account");
        }
        return empty();
    }

    /**
     * The claims of the caller's token when it is a current token of a local sign-in account
     * (its e-mail and object id match one), else null.
     */
    static JsonObject caller(StubServer.Req r, Map<String, String> signInAccounts) {
        String token = r.header("x-zumo-auth");
        if (token == null || token.isBlank()) token = r.header("Authorization");
        if (token == null) return null;
        token = token.trim();
        if (token.regionMatches(true, 0, "Bearer ", 0, 7)) token = token.substring(7).trim();
        String[] parts = token.split("\\.", -1);
        if (parts.length < 2) return null;
        JsonObject claims;
        try {
            JsonElement e = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
            if (!e.isJsonObject()) return null;
            claims = e.getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
        String email = email(claims);
        if (email.isEmpty()) return null;
        String oid = signInAccounts.get(email.toLowerCase(Locale.ROOT));
        if (oid == null || !oid.equals(J.str(claims, "oid", ""))) return null;
        if (claims.has("exp") && claims.get("exp").getAsLong() * 1000 < System.currentTimeMillis()) return null;
        return claims;
    }

    private JsonObject caller(StubServer.Req r) {
        return caller(r, signInAccounts);
    }

    /** The e-mail a token carries: preferred_username, else the first of emails. */
    static String email(JsonObject claims) {
        String email = J.str(claims, "preferred_username", "");
        if (email.isEmpty() && claims.has("emails") && claims.get("emails").isJsonArray()) {
            JsonArray emails = claims.getAsJsonArray("emails");
            if (!emails.isEmpty()) email = emails.get(0).getAsString();
        }
        return email;
    }

    private static String[] splitName(String name) {
        String n = name.trim();
        int i = n.indexOf(' ');
        return i < 0 ? new String[]{n, ""} : new String[]{n.substring(0, i), n.substring(i + 1).trim()};
    }

    private static StubServer.Resp unauthorised() {
        return StubServer.Resp.error(401, "A current access token of a signed-in account is required");
    }

    /** 200 with an empty body (not 204, after which the app's calls see no body and fail). */
    private static StubServer.Resp empty() {
        return new StubServer.Resp(200, "application/json; charset=utf-8", new byte[0]);
    }
}
