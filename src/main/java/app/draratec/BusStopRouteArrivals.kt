/*
 * Holds one stop's route arrivals, with an optional update time or failure.
 */
package app.draratec

import java.util.Date
import uk.gov.valbelix.tflgo.entities.StopPointRoute

data class BusStopRouteArrivals(
    val busRouteArrives: List<StopPointRoute>,
    val lastUpdated: Date? = null,
    val error: Throwable? = null,
)
