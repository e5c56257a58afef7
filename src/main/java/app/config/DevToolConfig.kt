/*
 * Supplies the environment settings, keys, ids and server addresses of
 * EnvironmentFeatureRepository by reading them from a devtool content provider, which holds one
 * JSON object per provider path. Every property getter goes through readConfigValue. That method
 * opens the provider, checks package signatures with PackageSignatureChecker, parses the whole
 * object with the injected Gson and picks out one key. Nothing is cached, so each property access
 * repeats the full read and parse, and a value changed in the provider shows up on the next
 * access.
 */
package app.config

import android.content.Context
import android.net.Uri
import app.repository.EnvironmentFeatureRepository
import app.ui.PackageSignatureChecker
import com.google.gson.Gson
import com.google.gson.JsonObject

class DevToolConfig(
    private val context: Context,
    private val gson: Gson
) : EnvironmentFeatureRepository {

    // Reads a value from the devtool content provider; any failure or a signature mismatch yields the fallback.
    private fun readConfigValue(key: String, fallback: String?, source: String = "environment"): String? {
        // Kotlin's use closes the stream whether or not the signature check passes. The stream is
        // opened before the check, so the provider is queried even when the result is then
        // discarded.
        return try {
            context.contentResolver.openInputStream(Uri.parse("content://uk.gov.valbelix.tflgo.devtool.config/$source")).use { stream ->
                if (PackageSignatureChecker.hasMatchingSignatures(context)) {
                    val reader = stream?.bufferedReader()
                    // An absent key makes get return null, and calling asString on that null
                    // throws. The catch below therefore turns a missing key into the fallback,
                    // just as it does a failed open or parse.
                    gson.fromJson(reader, JsonObject::class.java).get(key).asString
                } else fallback
            }
        } catch (e: Exception) {
            fallback
        }
    }

    /**
     * The keys and ids pass null as the fallback. Null therefore means the key is absent, the
     * read failed or the signatures differ. The server addresses fall back to this machine's
     * setting (LocalServerSettings.apiBaseUrl), and the token-hint secret to
     * LocalServerSettings.signingSecret; each is itself null unless set.
     */
    override val appCenterKey: String?
        get() = readConfigValue("TFL_APP_CENTER_KEY", null)

    override val baseUrl: String?
        get() = readConfigValue("TFL_BASE_URL", LocalServerSettings.apiBaseUrl)

    override val subscriptionKey: String?
        get() = readConfigValue("TFL_SUBSCRIPTION_KEY", null)

    override val deleteApiKey: String?
        get() = readConfigValue("TFL_DELETE_API_KEY", null)

    override val firebaseAppId: String?
        get() = readConfigValue("TFL_FIREBASE_APP_ID", null)

    override val firebaseAppKey: String?
        get() = readConfigValue("TFL_FIREBASE_APP_KEY", null)

    override val firebaseProjectId: String?
        get() = readConfigValue("TFL_FIREBASE_PROJECT_ID", null)

    override val firebaseMessagingSenderId: String?
        get() = readConfigValue("TFL_FIREBASE_MESSAGING_SENDER_ID", null)

    override val msalCreateOrLoginScope: String?
        get() = readConfigValue("TFL_MSAL_CREATE_OR_LOGIN_SCOPE", null)

    override val msalCreateOrLoginAuthority: String?
        get() = readConfigValue("TFL_MSAL_CREATE_OR_LOGIN_AUTHORITY", null)

    override val msalForgotPasswordScope: String?
        get() = readConfigValue("TFL_MSAL_FORGOT_PASSWORD_SCOPE", null)

    override val msalForgotPasswordAuthority: String?
        get() = readConfigValue("TFL_MSAL_FORGOT_PASSWORD_AUTHORITY", null)

    override val msalTokenParameterSecret: String?
        get() = readConfigValue("TFL_MSAL_TOKEN_PARAMETER_SECRET", LocalServerSettings.signingSecret)

    override val msalTokenParameterAud: String?
        get() = readConfigValue("TFL_MSAL_TOKEN_PARAMETER_AUD", null)

    override val msalContactlessUrl: String?
        get() = readConfigValue("TFL_MSAL_CONTACTLESS_URL", LocalServerSettings.apiBaseUrl)

    override val msalProfileUrl: String?
        get() = readConfigValue("TFL_MSAL_PROFILE_URL", LocalServerSettings.apiBaseUrl)

    override val msalDeleteScope: String?
        get() = readConfigValue("TFL_MSAL_DELETE_SCOPE", null)

    override val deleteAccountUrl: String?
        get() = readConfigValue("TFL_DELETE_ACCOUNT_URL", LocalServerSettings.apiBaseUrl)

    override val paymentsSubscriptionKey: String?
        get() = readConfigValue("TFL_PAYMENTS_SUBSCRIPTION_KEY", null)

    override val paymentsBaseUrl: String?
        get() = readConfigValue("TFL_PAYMENTS_BASE_URL", LocalServerSettings.apiBaseUrl)

    override val cybersourceId: String?
        get() = readConfigValue("TFL_CYBERSOURCE_ID", null)

    override val cybersourceUrl: String?
        get() = readConfigValue("TFL_CYBERSOURCE_URL", LocalServerSettings.apiBaseUrl)

    override val adobeAnalyticsKey: String?
        get() = readConfigValue("TFL_ADOBE_ANALYTICS_KEY", null)

    override val mapDataBaseUrl: String?
        get() = readConfigValue("TFL_MAP_DATA_BASE_URL", LocalServerSettings.apiBaseUrl)

    /**
     * The three flat-data values come from the timemachine path rather than the environment path,
     * so they live in a separate JSON object from every other value here.
     */
    override val flatDataUrl: String?
        get() = readConfigValue("TFL_FLAT_DATA_URL", LocalServerSettings.apiBaseUrl, "timemachine")

    override val flatDataToken: String?
        get() = readConfigValue("TFL_FLAT_DATA_TOKEN", null, "timemachine")

    override val timemachineRawUrl: String?
        get() = readConfigValue("TFL_FLAT_DATA_RAW_URL", LocalServerSettings.apiBaseUrl, "timemachine")

    /**
     * If ENVIRONMENT_KEY reads as a string equal to one Environment value's key, that value's
     * prettyName is returned. An unknown string, a missing key, a failed read or a signature
     * mismatch all give null.
     */
    override val environmentPrettyName: String?
        get() {
            val environmentKey = readConfigValue("ENVIRONMENT_KEY", null) ?: return null
            // firstOrNull keeps the first declared Environment whose key matches, so if two values
            // shared a key, the later one could never be chosen.
            return uk.gov.valbelix.tflgo.entities.featureflag.Environment.values()
                .firstOrNull { it.key == environmentKey }
                ?.prettyName
        }

}
