/*
 * Groups one journey leg's times and endpoints with its nested path, mode, route options and
 * disruptions.
 */
package uk.gov.valbelix.tflgo.services.journeyplanning

import java.util.Date

/**
 * Only instruction is nullable; both lists are non-null.
 */
data class RawJourneyLeg(
    val duration: Int,
    val departureTime: Date,
    val arrivalTime: Date,
    val departurePoint: RawJourneyLegStopPoint,
    val arrivalPoint: RawJourneyLegStopPoint,
    val instruction: RawJourneyInstruction?,
    val path: RawJourneyLegPath,
    val routeOptions: List<RawJourneyLegRouteOption>,
    val mode: RawJourneyLegMode,
    val distance: Int,
    val disruptions: List<RawDisruptionItem>
)
