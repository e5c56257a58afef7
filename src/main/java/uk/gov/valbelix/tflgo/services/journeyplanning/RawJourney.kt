/*
 * Holds one journey's arrival and start times, duration, legs, optional fare and alternative-route
 * flag, all as mutable properties.
 */
package uk.gov.valbelix.tflgo.services.journeyplanning

import java.util.Date

data class RawJourney(
        var arrivalDateTime: Date,
        var startDateTime: Date,
        var duration: Int,
        var legs: List<RawJourneyLeg>,
        var fare: RawFare?,
        var alternativeRoute: Boolean
) {
    /**
     * Two journeys match when they have the same leg count and each pair of legs at the same index
     * has the same departure naptanId, arrival naptanId and mode id. Times, duration and fare are
     * ignored.
     */
    fun isJourneyLegsEqual(other: RawJourney): Boolean {
        if (this.legs.size != other.legs.size) return false
        this.legs.forEachIndexed { index, rawJourneyLeg ->
            val otherLeg = other.legs[index]
            if (rawJourneyLeg.departurePoint.naptanId != otherLeg.departurePoint.naptanId ||
                    rawJourneyLeg.arrivalPoint.naptanId != otherLeg.arrivalPoint.naptanId ||
                    rawJourneyLeg.mode.id != otherLeg.mode.id)
                return false
        }
        return true
    }
}
