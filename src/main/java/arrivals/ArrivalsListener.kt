package arrivals

import uk.gov.valbelix.tflgo.entities.arrivals.Arrival

/**
 * Receives taps on the platform arrivals cards; destination is the label the card shows.
 */
interface ArrivalsListener {

    fun onArrivalClick(destination: String, arrival: Arrival)
}
