/*
 * Holds one leg of a journey: its mode, times, end points, stops passed, routes, distance and
 * disruptions; path and instruction are nullable and may be absent.
 */
package uk.gov.valbelix.tflgo.entities.journeys

import java.util.Date
import uk.gov.valbelix.tflgo.entities.StopPoint
import uk.gov.valbelix.tflgo.entities.TransportMode

data class JourneyLeg(
    val duration: Int,
    val mode: TransportMode,
    val departureTime: Date,
    val arrivalTime: Date,
    val departurePoint: StopPoint,
    val arrivalPoint: StopPoint,
    val numberOfStops: Int,
    val journeyLegStops: List<StopPoint>,
    val routes: List<Route>,
    val distance: Int,
    val motType: String,
    val disruptions: List<DisruptionItem>,
    val network: String,
    val path: JourneyLegPath?,
    val instruction: JourneyInstruction?,
)
