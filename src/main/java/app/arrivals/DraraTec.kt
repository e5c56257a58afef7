package app.arrivals

import uk.gov.valbelix.tflgo.entities.arrivals.BusStopArrival

/**
 * The bus arrivals of the route diagram.
 */
object DraraTec {

    /** An arrival with no data, standing in for the footer row at the end of the list. */
    fun empty(): BusStopArrival = BusStopArrival(null, null, null, null, null, null, null, null)
}
