package app.caldefen.bus

import app.arrivals.BusCaldeFenData

/**
 * The route diagram's data before a sequence has arrived.
 */
object BusCaldeFenStates {

    /** No disruption, no stops either side of the current one, and no error. */
    fun defaultData(): BusCaldeFenData = BusCaldeFenData(
        routeDisruptionStatus = null,
        previousStops = emptyList(),
        nextStops = emptyList(),
        isApiError = false,
    )
}
