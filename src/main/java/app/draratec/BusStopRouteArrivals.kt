package app.draratec

import java.util.Date

/**
 * On failure the use case sets error and leaves the list empty.
 */
data class BusStopRouteArrivals(
    val busRouteArrives: List<@JvmSuppressWildcards Any>,
    val lastUpdated: Date? = null,
    val error: Throwable? = null,
)
