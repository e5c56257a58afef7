package analytics

import app.analytics.event.AnalyticsEvent

/**
 * A journey result was tapped: its name, the stop codes of both ends (empty for places without
 * one) and whether the journey uses a Superloop bus.
 */
class JourneyDetailAnalyticsEvent(
    journeyName: String,
    origin: String,
    destination: String,
    includesSuperloop: Boolean
) : AnalyticsEvent.ActionEvent(
    "jpJourneyDetailClick",
    mapOf(
        "jpJourneyName" to journeyName,
        "jpFrom" to origin,
        "jpTo" to destination,
        "includesSuperloop" to includesSuperloop.toString()
    )
)
