/*
 * Holds one bus-stop arrival and derives countdown values from the expected time when the object
 * is built.
 */
package uk.gov.valbelix.tflgo.entities.arrivals

import java.io.Serializable
import java.util.Date

import uk.gov.valbelix.tflgo.entities.Direction

data class BusStopArrival (val stopId: String?, val destinationName: String?, val expected: Date?,
                            val stopNaptanId: String?, val vehicleId: String?, val direction: Direction?, var departureTime: Date? = null, var tripId: String?) : Serializable {

    val timeToArrivalInMinutes = if (expected == null) 0 else ((expected.time - Date().time)/(1000 * 60.0f)).toInt()

    private val timeToArrivalInSeconds = if (expected == null) 0 else ((expected.time - Date().time)/(1000 * 1.0f)).toInt()

    /**
     * True below 60 seconds, including past times and a null expected time, which yields 0.
     */
    val isDue = timeToArrivalInSeconds < 60

    /**
     * Parsed from tripId on first read and then cached. It stays null while tripId is null.
     */
    var journeyId : Int? = null
        get() {
            field ?: run { field = tripId?.toInt() }
            return field
        }

}
