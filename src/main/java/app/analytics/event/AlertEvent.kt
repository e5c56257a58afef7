/*
 * Open state event whose name joins the screen and error, for example "Login-Timeout-Alert".
 */
package app.analytics.event

open class AlertEvent(screenName: String, error: String) :
    AnalyticsEvent.StateEvent(
        "$screenName-$error-Alert"
    )
