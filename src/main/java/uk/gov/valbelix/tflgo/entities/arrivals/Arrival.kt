/*
 * Holds one serializable arrival prediction, in which every field except the awaiting-platform
 * flag may be null.
 */
package uk.gov.valbelix.tflgo.entities.arrivals

import java.io.Serializable
import java.util.Date

import uk.gov.valbelix.tflgo.entities.Direction

data class Arrival(val destinationName: String?, val destinationNaptanId: String?, val isAwaitingPlatform: Boolean,
                   val expectedTime: Date?, val scheduled: Date?, val status: DepartureStatus?,
                   val direction: Direction?, val stopNaptanId: String?, val vehicleId: String?, val towards: String?,
                   val platformNumber: String?,
                   val cardinalDirection: CardinalDirection?
                   ) : Serializable {

    /**
     * Computed once when the object is built and not as time passes. It truncates toward zero, so
     * 150 s ahead gives 2, past times go negative and a null time gives 0.
     */
    val timeToArrivalInMinutes = if (expectedTime == null) 0 else ((expectedTime.time - Date().time)/(1000 * 60.0f)).toInt()

}
