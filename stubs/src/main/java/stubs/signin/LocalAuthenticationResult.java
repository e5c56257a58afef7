/*
 * Stand-in for the token answer of the sign-in service (not rebuilt here): the result that the
 * local sign-in client hands to MSAL's callbacks. Its id token and access token are unsigned
 * JWTs ("alg": "none") made here for a local account; the account is a real MSAL Account built
 * from that id token.
 */
package stubs.signin;

import com.microsoft.identity.client.Account;
import com.microsoft.identity.client.IAccount;
import com.microsoft.identity.client.IAuthenticationResult;
import com.microsoft.identity.common.java.exception.ServiceException;
import com.microsoft.identity.common.java.providers.oauth2.IDToken;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import com.google.gson.Gson;

/**
 * Holds one access token, its expiry, an MSAL account decoded from a matching id token, and the
 * scopes asked for, all built by issue() with one shared issue time and expiry.
 */
final class LocalAuthenticationResult implements IAuthenticationResult {

    /** Tokens last an hour, as the service's do. */
    private static final long LIFETIME_MILLIS = TimeUnit.HOURS.toMillis(1);

    private final String accessToken;
    private final Date expiresOn;
    private final IAccount account;
    private final String[] scopes;
    private final UUID correlationId = UUID.randomUUID();

    private LocalAuthenticationResult(String accessToken, Date expiresOn, IAccount account, String[] scopes) {
        this.accessToken = accessToken;
        this.expiresOn = expiresOn;
        this.account = account;
        this.scopes = scopes;
    }

    /** A fresh result for the account, for the scopes asked for. */
    static LocalAuthenticationResult issue(LocalAccounts.Entry entry, String clientId, List<String> scopes) {
        long now = System.currentTimeMillis();
        Date expiry = new Date(now + LIFETIME_MILLIS);

        Map<String, Object> idClaims = new LinkedHashMap<>();
        idClaims.put("iss", LocalAccounts.issuer());
        idClaims.put("sub", entry.oid);
        idClaims.put("oid", entry.oid);
        idClaims.put("tid", LocalAccounts.tenantId());
        idClaims.put("aud", clientId);
        idClaims.put("name", entry.name);
        idClaims.put("preferred_username", entry.email);
        idClaims.put("emails", new String[] {entry.email});
        idClaims.put("iat", TimeUnit.MILLISECONDS.toSeconds(now));
        idClaims.put("nbf", TimeUnit.MILLISECONDS.toSeconds(now));
        idClaims.put("exp", TimeUnit.MILLISECONDS.toSeconds(expiry.getTime()));

        Map<String, Object> accessClaims = new LinkedHashMap<>(idClaims);
        accessClaims.remove("emails");
        accessClaims.put("scp", String.join(" ", scopes));

        IAccount account;
        try {
            account = new Account(null, new IDToken(unsignedJwt(idClaims)));
        } catch (ServiceException e) {
            throw new IllegalStateException("the local id token cannot be read", e);
        }
        return new LocalAuthenticationResult(unsignedJwt(accessClaims), expiry, account, scopes.toArray(new String[0]));
    }

    private static String unsignedJwt(Map<String, Object> claims) {
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        String header = encoder.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String body = encoder.encodeToString(new Gson().toJson(claims).getBytes(StandardCharsets.UTF_8));
        return header + "." + body + ".";
    }

    @Override
    public String getAccessToken() {
        return accessToken;
    }

    @Override
    public String getAuthorizationHeader() {
        return getAuthenticationScheme() + " " + accessToken;
    }

    @Override
    public String getAuthenticationScheme() {
        // Always Bearer here, while MSAL gives PoP for proof-of-possession requests.
        return "Bearer";
    }

    @Override
    public Date getExpiresOn() {
        return expiresOn;
    }

    @Override
    public String getTenantId() {
        return LocalAccounts.tenantId();
    }

    @Override
    public IAccount getAccount() {
        return account;
    }

    @Override
    public String[] getScope() {
        // The scopes exactly as asked for, whereas the service may grant scopes other than those
        // requested.
        return scopes.clone();
    }

    @Override
    public UUID getCorrelationId() {
        return correlationId;
    }
}
