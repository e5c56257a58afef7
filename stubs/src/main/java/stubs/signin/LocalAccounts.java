/*
 * Stand-in for the sign-in service's account directory (the hosted identity service is not
 * rebuilt here): a small local store of accounts, read from stubs/signin/accounts.json, that the
 * local sign-in page checks an e-mail address and password against. Passwords are kept as
 * SHA-256 hex only. Test accounts: alex.morgan@example.com / Oyster-2024 and
 * sam.patel@example.com / Commute-77.
 */
package stubs.signin;

import com.google.gson.Gson;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;

public final class LocalAccounts {

    /** One local account. */
    public static final class Entry {
        public String oid;
        public String email;
        public String name;
        String passwordSha256;
    }

    private static final class Store {
        String tenantId;
        String issuer;
        List<Entry> accounts;
    }

    private static Store store;

    private LocalAccounts() {
    }

    private static synchronized Store store() {
        if (store == null) {
            try (Reader reader = new InputStreamReader(
                    LocalAccounts.class.getResourceAsStream("/stubs/signin/accounts.json"), StandardCharsets.UTF_8)) {
                store = new Gson().fromJson(reader, Store.class);
            } catch (Exception e) {
                throw new IllegalStateException("stubs/signin/accounts.json cannot be read", e);
            }
        }
        return store;
    }

    public static String tenantId() {
        return store().tenantId;
    }

    public static String issuer() {
        return store().issuer;
    }

    /** The account with this id (the token's oid claim), or null. */
    public static Entry byId(String oid) {
        for (Entry entry : store().accounts) {
            if (entry.oid.equals(oid)) {
                return entry;
            }
        }
        return null;
    }

    /**
     * The account whose e-mail address (any case) and password both match, or null: an unknown
     * address and a wrong password are not told apart.
     */
    public static Entry check(String email, String password) {
        String address = email.trim().toLowerCase(Locale.ROOT);
        String hash = sha256(password);
        for (Entry entry : store().accounts) {
            if (entry.email.equals(address)) {
                return MessageDigest.isEqual(entry.passwordSha256.getBytes(StandardCharsets.US_ASCII),
                        hash.getBytes(StandardCharsets.US_ASCII)) ? entry : null;
            }
        }
        return null;
    }

    private static String sha256(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format(Locale.ROOT, "%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
