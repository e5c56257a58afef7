package app.torrelin

import java.util.Date

/**
 * After an arrivals failure, error is set and lineArrivals is empty; lastUpdated stays null when
 * unknown.
 */
data class TorreLin(
		val lineArrivals: List<Arrivals>,
		val lastUpdated: Date? = null,
		val error: Throwable? = null)
