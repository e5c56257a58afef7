package app.arrivals7

import java.util.Date

/**
 * When error is set by the service, busRouteArrivals is empty and lastUpdated is null.
 */
data class BusRouteArrivalsData(
    val busRouteArrivals: List<Arrival>,
    val lastUpdated: Date? = null,
    val error: Throwable? = null
)
