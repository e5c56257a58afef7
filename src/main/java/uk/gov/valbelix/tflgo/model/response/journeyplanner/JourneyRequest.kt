/*
 * Carries the parameters for a journey planner request: the from and to endpoints, date, time and
 * timeIs strings, optional cycle and bike settings, and accessibility, mode and route preferences.
 * Accessibility defaults to no requirements and mode to all user-selectable modes. The secondary
 * constructor takes date, time and timeIs straight after the endpoints, then passes its arguments
 * positionally to the primary constructor in that constructor's parameter order.
 */
package uk.gov.valbelix.tflgo.model.response.journeyplanner

import uk.gov.valbelix.tflgo.entities.journeys.AccessibilityPreference
import uk.gov.valbelix.tflgo.entities.journeys.ModePreference
import uk.gov.valbelix.tflgo.entities.journeys.RoutePreference

data class JourneyRequest(
    val from: String,
    val to: String,
    val accessibilityPref: AccessibilityPreference = AccessibilityPreference.NO_REQUIREMENTS,
    val mode: ModePreference = ModePreference.allUserSelectableModes(),
    val routePreference: RoutePreference,
    val date: String,
    val time: String,
    val timeIs: String,
    val cyclePref: String?,
    val bikeProf: String?,
    val routeBetweenEntrances: Boolean = true,
    val includeAlternativeRoutes: Boolean = true,
) {
    // includeAlternativeRoutes keeps its default value
    constructor(
        from: String,
        to: String,
        date: String,
        time: String,
        timeIs: String,
        accessibilityPref: AccessibilityPreference,
        mode: ModePreference,
        routePreference: RoutePreference,
        cyclePref: String?,
        bikeProf: String?,
        routeBetweenEntrances: Boolean,
    ) : this(
        from,
        to,
        accessibilityPref,
        mode,
        routePreference,
        date,
        time,
        timeIs,
        cyclePref,
        bikeProf,
        routeBetweenEntrances,
    )

    /**
     * True when either endpoint is an empty string, whatever the other fields hold; for example,
     * from "A" and to "" gives true.
     */
    fun isEmpty(): Boolean {
        return from.isEmpty() || to.isEmpty()
    }
}
