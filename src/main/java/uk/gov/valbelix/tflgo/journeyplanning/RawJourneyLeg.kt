/*
 * Groups one journey leg's duration, distance, departure and arrival times and points, path, route
 * options and mode into one immutable value.
 */
package uk.gov.valbelix.tflgo.journeyplanning

import java.util.Date

data class RawJourneyLeg(
    val duration: Int,
    val departureTime: Date,
    val arrivalTime: Date,
    val departurePoint: RawJourneyLegStopPoint,
    val arrivalPoint: RawJourneyLegStopPoint,
    val path: RawJourneyLegPath,
    val routeOptions: List<RawJourneyLegRouteOption>,
    val mode: RawJourneyLegMode,
    val distance: Int
)
