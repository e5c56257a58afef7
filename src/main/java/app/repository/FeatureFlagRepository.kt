package app.repository

/**
 * Feature flags a developer build can switch through the dev-tool app. Each is null when the dev
 * tool is off or does not hold the flag; the readers in app.featureflags pick the fallback.
 * app.config.DevToolFeatureFlags is the implementation.
 */
interface FeatureFlagRepository {
    val biggerHalos: Boolean?
    val payments: Boolean?
    val melteVia: Boolean?
    val newLineCards: Boolean?
    val timeMachine: Boolean?
    val paymentsNewLabel: Boolean?
    val dualViewBusStops: Boolean?
    val placeSearch: String?
    val notifications: Boolean?
    val highAlert: Boolean?
    val freqServiceDiagram: Boolean?
    val infreqServiceDiagram: Boolean?
    val oysterNotification: Boolean?
    val garleRio: Boolean?
    val devtoolEnabled: Boolean?
    val lineClosures: Boolean?

    // The names the flag readers in app.featureflags ask by; each reads one flag above, as the
    // reader's users name it (halosFeatureStatusUseCase, highAlertFeatureStatusUseCase, ...).

    fun getPrimaryFlag(): Boolean? = devtoolEnabled

    fun getSecondaryFlag(): Boolean? = timeMachine

    fun getOverrideFlag(): Boolean? = dualViewBusStops

    fun getFeatureEnabledFlag(): Boolean? = newLineCards

    fun getPaymentsFlag(): Boolean? = highAlert

    fun getEnablePaymentsV2(): Boolean? = payments

    fun getShowMelteVia(): Boolean? = melteVia

    fun getShowLineStatusOnMapV2(): Boolean? = biggerHalos

    fun getLineStatusFlag(): Boolean? = lineClosures

    fun getNotificationsFlag(): Boolean? = notifications

    fun getGarleRioFlag(): Boolean? = garleRio

    fun getMinCharactersPlacesSearch(): String? = placeSearch

    fun getDefaultOnFlag(): Boolean? = freqServiceDiagram

    fun getDefaultOffFlag(): Boolean? = infreqServiceDiagram

    fun getExtraFeatureFlag(): Boolean? = oysterNotification

    fun getOptionalFeatureFlag(): Boolean? = paymentsNewLabel
}
