/*
 * Carries bus stop arrivals with an optional last-updated time and an optional error, both null by
 * default.
 */
package app.arrivals

import java.util.Date
import uk.gov.valbelix.tflgo.entities.arrivals.BusStopArrival

data class BusRouteArrivalsData(
    val busRouteArrivals: List<BusStopArrival>,
    val lastUpdated: Date? = null,
    val error: Throwable? = null
)
