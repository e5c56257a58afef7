package app.network;

/**
 * Where the app's servers are and how to talk to them: every server address, key, id and
 * timeout the network code uses comes from here. The one implementation is app.config.AppConfig,
 * built in di.NetworkModule.
 *
 * Callers reach some values under two names (a getter and a plain method, for example
 * getBaseUrl() and baseUrl()); both return the same value.
 */
public interface ApiConfigProvider {

    // Servers

    /** The main API server, ending with a slash. */
    String getBaseUrl();

    String baseUrl();

    /** The journey planner's server. */
    String getHost();

    /** The server of the map-data bundle. */
    String mapDataBaseUrl();

    /** The server of the nearby bus stops search. */
    String nearbyBaseUrl();

    /** The server of the mobility content (promoted places, restart messages). */
    String getMaasBaseUrl();

    /** The flat-data server of the time machine. */
    String timeMachineUrl();

    /** The raw-content server of the time machine. */
    String contentUrl();

    /** The payments API server. */
    String apiUrl();

    /** The payments API server, as the API client factories take it. */
    String getConfig();

    /** The origin sent by the payment checkout. */
    String getOriginUrl();

    // Keys and ids

    String getSubscriptionKey();

    String subscriptionKey();

    /** The subscription key, or an empty string when none is configured. */
    String getSubscriptionKeyValue();

    /** The key of the account-deletion API. */
    String getApiKey();

    String getUserAgent();

    /** The token of the time-machine server. */
    String getAccessToken();

    String getAppCenterSecret();

    /** The analytics configuration id. */
    String config();

    String getAppId();

    String getAppKey();

    String getProjectId();

    String getMessagingSenderId();

    /** The device-profiling organisation id used before payments. */
    String getOrgId();

    /** The readable name of the selected environment. */
    String environment();

    // Sign-in (MSAL)

    boolean isB2C();

    String getClientId();

    String acquireTokenClientId();

    String refreshClientId();

    String getDefaultAuthorityUrl();

    String loginAuthority();

    String loginScopes();

    String promptAuthority();

    String promptScopes();

    String signInScope();

    String signUpScope();

    String signingSecret();

    String audience();

    // Client behaviour

    boolean isLoggingEnabled();

    long getConnectTimeoutSeconds();

    long getReadTimeoutSeconds();

    long getConnectTimeout();

    long getReadTimeout();
}
