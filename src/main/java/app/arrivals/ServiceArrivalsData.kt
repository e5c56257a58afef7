/*
 * Carries one arrivals result: filtered arrivals, a platform map, update time and any error.
 */
package app.arrivals

import uk.gov.valbelix.tflgo.entities.arrivals.Arrival
import java.util.Date

data class ServiceArrivalsData(
    val arrivals: List<Arrival>,
    val vehiclePlatforms: Map<String, Set<String>>,
    val lastUpdated: Date? = null,
    val error: Throwable? = null
)
