/*
 * Immutable journey record combining timing, legs, a fare and an alternative-route flag.
 */
package uk.gov.valbelix.tflgo.entities.journeys

import java.util.Date

data class Journey(
    val duration: Int,
    val startDate: Date,
    val arrivalDate: Date,
    val legs: List<JourneyLeg>,
    val fare: JourneyFare,
    val alternativeRoute: Boolean,
)
