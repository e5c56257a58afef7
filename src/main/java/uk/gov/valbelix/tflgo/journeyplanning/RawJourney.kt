/*
 * Raw journey from the planner response, with a check for whether two journeys have the same legs.
 */
package uk.gov.valbelix.tflgo.journeyplanning

import java.util.Date

data class RawJourney(
        var arrivalDateTime: Date,
        var startDateTime: Date,
        var duration: Int,
        var legs: List<RawJourneyLeg>
){
    /**
     * Legs are compared by position using departure and arrival naptanId and mode id only. Times
     * and durations are ignored, and two null naptanIds count as equal.
     */
    fun isJourneyLegsEqual(other: RawJourney): Boolean{
        if(legs.size != other.legs.size){
            return false
        }

        for(i in legs.indices){
            if(!(legs[i].departurePoint.naptanId == other.legs[i].departurePoint.naptanId
                    && legs[i].arrivalPoint.naptanId == other.legs[i].arrivalPoint.naptanId
                    && legs[i].mode.id == other.legs[i].mode.id)){
                return false
            }
        }
        return true
    }
}
