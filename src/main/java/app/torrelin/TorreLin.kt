/*
 * Line arrivals for a station, with optional update time and error.
 */
package app.torrelin

import java.util.Date
import uk.gov.valbelix.tflgo.entities.StopPointLine

data class TorreLin(
		val lineArrivals: List<StopPointLine>,
		val lastUpdated: Date? = null,
		val error: Throwable? = null)
