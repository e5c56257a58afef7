/*
 * Local replacement server, the address look-up of the payment and account forms: the addresses
 * at a postcode (AddressLookup/Picklist?postCode=) and one address by its key
 * (AddressLookup/Address?key=). Computed from the address data set in
 * resources/stubs/server/addresses.json; a postcode matches whole, or by its outward part alone.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class AddressApis {
    private static final String[] FIELDS = {"HouseNumber", "HouseName", "StreetName", "AddressLine2", "AddressLine3", "City", "PostCode"};

    private final StubServer server;
    private final List<JsonObject> addresses = new ArrayList<>();

    AddressApis(StubServer server) {
        this.server = server;
        for (JsonElement e : AccountApis.load("/stubs/server/addresses.json").getAsJsonArray("addresses")) {
            addresses.add(e.getAsJsonObject());
        }
    }

    void register() {
        server.route("GET", "AddressLookup/Picklist", (r, m) -> picklist(r.query().getOrDefault("postCode", "")));
        server.route("GET", "AddressLookup/Address", (r, m) -> address(r.query().getOrDefault("key", "")));
    }

    private StubServer.Resp picklist(String postCode) {
        String wanted = compact(postCode);
        if (wanted.isEmpty()) throw new IllegalArgumentException("postCode is required");
        JsonArray items = new JsonArray();
        for (JsonObject a : addresses) {
            String code = J.str(a, "PostCode", "");
            String outward = code.contains(" ") ? compact(code.substring(0, code.indexOf(' '))) : compact(code);
            if (compact(code).equals(wanted) || outward.equals(wanted)) {
                items.add(J.obj("Key", a.get("key").getAsString(), "AddressDescription", description(a)));
            }
        }
        return StubServer.Resp.json(J.obj("Items", items));
    }

    private StubServer.Resp address(String key) {
        for (JsonObject a : addresses) {
            if (a.get("key").getAsString().equalsIgnoreCase(key.trim())) {
                JsonObject out = new JsonObject();
                for (String f : FIELDS) out.add(f, a.get(f));
                return StubServer.Resp.json(out);
            }
        }
        return StubServer.Resp.error(404, "No address with key " + key);
    }

    /** "12 Granary Square, King's Cross, London, N1C 4AX": the address's lines that are set. */
    private static String description(JsonObject a) {
        List<String> parts = new ArrayList<>();
        String number = J.str(a, "HouseNumber", null);
        String name = J.str(a, "HouseName", null);
        String street = J.str(a, "StreetName", "");
        if (name != null) parts.add(name);
        parts.add(number != null ? number + " " + street : street);
        for (String f : new String[]{"AddressLine2", "AddressLine3", "City", "PostCode"}) {
            String v = J.str(a, f, null);
            if (v != null && !v.isEmpty()) parts.add(v);
        }
        return String.join(", ", parts);
    }

    private static String compact(String postCode) {
        return postCode.replace(" ", "").toUpperCase(Locale.ROOT);
    }
}
