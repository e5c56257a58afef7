/*
 * Answers the network client's questions about servers, keys, sign-in settings and timeouts, each
 * getter reading one numbered value from the environment reader. Server addresses pass through
 * server(), which puts NO_SERVER in place of a null or blank value and makes sure the address ends
 * in a slash. Other values pass through text(), which turns null into an empty string or, for the
 * five resource-backed ids, into a string from the app's resources. Many getters only call another
 * getter, so changing the reader behind one changes every getter that calls it. Only
 * isLoggingEnabled reads the feature gate.
 */
package app.config

import android.content.res.Resources
import app.featureflags.DualFlagGate
import app.featureflags.EnvironmentConfigReader
import app.network.ApiConfigProvider
import uk.gov.valbelix.tflgo.R

/**
 * The app's ApiConfigProvider: every value comes from the environment reader (the developer
 * tool's values, or this machine's settings for the server addresses). The app carries no server
 * address of its own, so an address nothing supplies is this machine, where requests fail fast.
 * The Firebase ids and the fraud-check org id that the developer tool doesn't give come from the
 * app's own resources, as a build carries them.
 */
class AppConfig(
    private val environmentSwitchingUseCase: EnvironmentConfigReader,
    private val devToolFeatureStatusUseCase: DualFlagGate,
    private val resources: Resources
) : ApiConfigProvider {

    /**
     * Blank counts as missing here, unlike in text(): for example "abc" returns "abc/", while null
     * or "  " returns NO_SERVER, which already ends in a slash and so comes back unchanged.
     */
    private fun server(value: String?): String {
        val address = value?.takeIf { it.isNotBlank() } ?: NO_SERVER
        return if (address.endsWith("/")) address else "$address/"
    }

    /**
     * Only null becomes the empty string; an empty or blank value from the reader is returned as
     * it is.
     */
    private fun text(value: String?): String = value ?: ""

    /**
     * The resource is read only when the value is null, so an empty value from the reader wins
     * over the resource string.
     */
    private fun text(value: String?, fallback: Int): String = value ?: resources.getString(fallback)

    // Servers

    override fun getBaseUrl(): String = server(environmentSwitchingUseCase.readEnvironmentValue02())

    /**
     * Gives the same address as getBaseUrl; getHost, nearbyBaseUrl and getMaasBaseUrl below call
     * getBaseUrl too.
     */
    override fun baseUrl(): String = getBaseUrl()

    override fun getHost(): String = getBaseUrl()

    /**
     * A null map value falls back to the base value, but a blank one does not: it reaches server()
     * and becomes NO_SERVER.
     */
    override fun mapDataBaseUrl(): String =
        server(environmentSwitchingUseCase.readEnvironmentValue24() ?: environmentSwitchingUseCase.readEnvironmentValue02())

    override fun nearbyBaseUrl(): String = getBaseUrl()

    override fun getMaasBaseUrl(): String = getBaseUrl()

    override fun timeMachineUrl(): String = server(environmentSwitchingUseCase.readEnvironmentValue25())

    override fun contentUrl(): String = server(environmentSwitchingUseCase.readEnvironmentValue27())

    override fun apiUrl(): String = server(environmentSwitchingUseCase.readEnvironmentValue20())

    /**
     * Returns the slash-terminated API address, the same string as apiUrl.
     */
    override fun getConfig(): String = apiUrl()

    /**
     * Read through text(), so unlike the server addresses it gets no trailing slash and no
     * NO_SERVER fallback.
     */
    override fun getOriginUrl(): String = text(environmentSwitchingUseCase.readEnvironmentValue22())

    // Keys and ids

    override fun getSubscriptionKey(): String = text(environmentSwitchingUseCase.readEnvironmentValue03())

    /**
     * This and getSubscriptionKeyValue both return getSubscriptionKey.
     */
    override fun subscriptionKey(): String = getSubscriptionKey()

    override fun getSubscriptionKeyValue(): String = getSubscriptionKey()

    override fun getApiKey(): String = text(environmentSwitchingUseCase.readEnvironmentValue04())

    override fun getUserAgent(): String = USER_AGENT

    override fun getAccessToken(): String = text(environmentSwitchingUseCase.readEnvironmentValue26())

    override fun getAppCenterSecret(): String = text(environmentSwitchingUseCase.readEnvironmentValue01())

    override fun config(): String = text(environmentSwitchingUseCase.readEnvironmentValue23())

    override fun getAppId(): String = text(environmentSwitchingUseCase.readEnvironmentValue05(), R.string.google_app_id)

    override fun getAppKey(): String = text(environmentSwitchingUseCase.readEnvironmentValue06(), R.string.google_api_key)

    override fun getProjectId(): String = text(environmentSwitchingUseCase.readEnvironmentValue07(), R.string.project_id)

    override fun getMessagingSenderId(): String = text(environmentSwitchingUseCase.readEnvironmentValue08(), R.string.gcm_defaultSenderId)

    override fun getOrgId(): String = text(environmentSwitchingUseCase.readEnvironmentValue21(), R.string.fraud_check_org_id)

    override fun environment(): String = text(environmentSwitchingUseCase.readEnvironmentValue28())

    // Sign-in (MSAL)

    override fun isB2C(): Boolean = true

    /**
     * No environment value carries the sign-in client id.
     */
    override fun getClientId(): String = text(null)

    /**
     * Both client ids below come from getClientId, so they are empty as well.
     */
    override fun acquireTokenClientId(): String = getClientId()

    override fun refreshClientId(): String = getClientId()

    override fun getDefaultAuthorityUrl(): String = loginAuthority()

    override fun loginAuthority(): String = text(environmentSwitchingUseCase.readEnvironmentValue10())

    override fun loginScopes(): String = text(environmentSwitchingUseCase.readEnvironmentValue09())

    override fun promptAuthority(): String = text(environmentSwitchingUseCase.readEnvironmentValue12())

    override fun promptScopes(): String = text(environmentSwitchingUseCase.readEnvironmentValue11())

    /**
     * Sign-in and sign-up both use the login scopes; only promptScopes reads a separate value.
     */
    override fun signInScope(): String = loginScopes()

    override fun signUpScope(): String = loginScopes()

    override fun signingSecret(): String = text(environmentSwitchingUseCase.readEnvironmentValue13())

    override fun audience(): String = text(environmentSwitchingUseCase.readEnvironmentValue14())

    // Client behaviour

    /**
     * Request lines are logged only while the developer tool is on.
     */
    override fun isLoggingEnabled(): Boolean = devToolFeatureStatusUseCase.isPrimaryEnabled()

    /**
     * All four timeout getters return the same count of seconds, including the two without Seconds
     * in their names.
     */
    override fun getConnectTimeoutSeconds(): Long = TIMEOUT_SECONDS

    override fun getReadTimeoutSeconds(): Long = TIMEOUT_SECONDS

    override fun getConnectTimeout(): Long = TIMEOUT_SECONDS

    override fun getReadTimeout(): Long = TIMEOUT_SECONDS

    companion object {
        /**
         * Ends in a slash, so server() returns it unchanged.
         */
        private const val NO_SERVER = "http://127.0.0.1/"
        private const val USER_AGENT = "Android"
        private const val TIMEOUT_SECONDS = 30L
    }
}
