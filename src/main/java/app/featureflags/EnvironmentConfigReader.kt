/*
 * Exposes environment settings held by the environment repository through numbered accessor
 * methods, one per repository property. Each method reads its property on every call and returns
 * it as is, so a null from the repository reaches the caller unchanged and no default is supplied
 * here. The class keeps no state of its own besides the repository reference, so calls may be made
 * in any order.
 */
package app.featureflags

import app.repository.EnvironmentFeatureRepository

class EnvironmentConfigReader(
    private val environmentFeatureRepository: EnvironmentFeatureRepository
) {

    /**
     * Callers select a setting by the numeric suffix, so renumbering or reordering these methods
     * changes which repository property each caller receives.
     */
    fun readEnvironmentValue01(): String? = environmentFeatureRepository.appCenterKey

    fun readEnvironmentValue02(): String? = environmentFeatureRepository.baseUrl

    fun readEnvironmentValue03(): String? = environmentFeatureRepository.subscriptionKey

    fun readEnvironmentValue04(): String? = environmentFeatureRepository.deleteApiKey

    fun readEnvironmentValue05(): String? = environmentFeatureRepository.firebaseAppId

    fun readEnvironmentValue06(): String? = environmentFeatureRepository.firebaseAppKey

    fun readEnvironmentValue07(): String? = environmentFeatureRepository.firebaseProjectId

    fun readEnvironmentValue08(): String? = environmentFeatureRepository.firebaseMessagingSenderId

    /**
     * Methods 09 to 17 read the msal-prefixed properties, 05 to 08 the firebase-prefixed ones, and
     * 19 to 22 the payments and cybersource ones.
     */
    fun readEnvironmentValue09(): String? = environmentFeatureRepository.msalCreateOrLoginScope

    fun readEnvironmentValue10(): String? = environmentFeatureRepository.msalCreateOrLoginAuthority

    fun readEnvironmentValue11(): String? = environmentFeatureRepository.msalForgotPasswordScope

    fun readEnvironmentValue12(): String? = environmentFeatureRepository.msalForgotPasswordAuthority

    fun readEnvironmentValue13(): String? = environmentFeatureRepository.msalTokenParameterSecret

    fun readEnvironmentValue14(): String? = environmentFeatureRepository.msalTokenParameterAud

    fun readEnvironmentValue15(): String? = environmentFeatureRepository.msalContactlessUrl

    fun readEnvironmentValue16(): String? = environmentFeatureRepository.msalProfileUrl

    fun readEnvironmentValue17(): String? = environmentFeatureRepository.msalDeleteScope

    fun readEnvironmentValue18(): String? = environmentFeatureRepository.deleteAccountUrl

    fun readEnvironmentValue19(): String? = environmentFeatureRepository.paymentsSubscriptionKey

    fun readEnvironmentValue20(): String? = environmentFeatureRepository.paymentsBaseUrl

    fun readEnvironmentValue21(): String? = environmentFeatureRepository.cybersourceId

    fun readEnvironmentValue22(): String? = environmentFeatureRepository.cybersourceUrl

    fun readEnvironmentValue23(): String? = environmentFeatureRepository.adobeAnalyticsKey

    fun readEnvironmentValue24(): String? = environmentFeatureRepository.mapDataBaseUrl

    fun readEnvironmentValue25(): String? = environmentFeatureRepository.flatDataUrl

    fun readEnvironmentValue26(): String? = environmentFeatureRepository.flatDataToken

    fun readEnvironmentValue27(): String? = environmentFeatureRepository.timemachineRawUrl

    /**
     * The last accessor returns environmentPrettyName, which may be null like the others.
     */
    fun readEnvironmentValue28(): String? = environmentFeatureRepository.environmentPrettyName
}
