/*
 * Gathers the inputs for one journey search: the two endpoints, an optional date and time, how
 * that time is read, and route preferences.
 */
package uk.gov.valbelix.tflgo.entities.journeys

/**
 * Only date, time, cyclePref and bikeProf may be null; the two trailing flags default to true when
 * omitted.
 */
data class ItineraryRequest(
    val from: String,
    val to: String,
    val date: String?,
    val time: String?,
    val itineraryTimeOption: ItineraryTimeOption,
    val accessibilityPreference: AccessibilityPreference,
    val modePreference: ModePreference,
    val routePreference: RoutePreference,
    val cyclePref: String?,
    val bikeProf: String?,
    val routeBetweenEntrances: Boolean = true,
    val includeAlternativeRoutes: Boolean = true,
)
