/*
 * Turns one Arrival into display values for destination, expected time and a minutes label; the
 * three per-destination strings start empty and are filled in by UiPlatform.
 */
package uk.gov.valbelix.tflgo.model.ui.arrival

import uk.gov.valbelix.tflgo.entities.arrivals.Arrival
import java.util.Date

data class UiDeparture(
    private val arrivalDeparture: Arrival,
) {
    val destination: String = arrivalDeparture.destinationName
    var expected: Date = arrivalDeparture.expectedTime
    val timeUntilArrivalInt: Int = arrivalDeparture.timeToArrivalInSeconds / 60
    /**
     * Integer division truncates, so 150 seconds gives "2 min" and 59 seconds gives "Due".
     */
    val displayTime: String = if (timeUntilArrivalInt == 0) "Due" else "$timeUntilArrivalInt min"
    var nextTrainForDestination: String = ""
    var incomingTrainsForDestination: String = ""
    var incomingTrainsForDestinationContentDescription: String = ""
}
