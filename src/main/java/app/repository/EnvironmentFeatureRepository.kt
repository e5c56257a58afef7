package app.repository

/**
 * The environment values a developer build can switch: server addresses, keys and ids. Each is
 * null when nothing supplies it. app.config.DevToolConfig is the implementation;
 * app.featureflags.EnvironmentConfigReader reads the values in this order (01 to 28).
 */
interface EnvironmentFeatureRepository {
    val appCenterKey: String?
    val baseUrl: String?
    val subscriptionKey: String?
    val deleteApiKey: String?
    val firebaseAppId: String?
    val firebaseAppKey: String?
    val firebaseProjectId: String?
    val firebaseMessagingSenderId: String?
    val msalCreateOrLoginScope: String?
    val msalCreateOrLoginAuthority: String?
    val msalForgotPasswordScope: String?
    val msalForgotPasswordAuthority: String?
    val msalTokenParameterSecret: String?
    val msalTokenParameterAud: String?
    val msalContactlessUrl: String?
    val msalProfileUrl: String?
    val msalDeleteScope: String?
    val deleteAccountUrl: String?
    val paymentsSubscriptionKey: String?
    val paymentsBaseUrl: String?
    val cybersourceId: String?
    val cybersourceUrl: String?
    val adobeAnalyticsKey: String?
    val mapDataBaseUrl: String?
    val flatDataUrl: String?
    val flatDataToken: String?
    val timemachineRawUrl: String?
    val environmentPrettyName: String?
}
