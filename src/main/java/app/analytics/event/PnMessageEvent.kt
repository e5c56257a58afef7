/*
 * Action event "PN message" in which the campaign string serves as both key and value.
 */
package app.analytics.event

class PnMessageEvent(screenName: String, serviceType: String, campaign: String) :
    AnalyticsEvent.ActionEvent(
        type = "PN message",

        mapOf(
            "screenName" to screenName,
            "serviceType" to serviceType,
            campaign to campaign
        )
    )
