/*
 * Holds the destination-grouped arrivals for one platform and when they were updated.
 */
package arrivals

import java.util.Date

data class AllArrivalsForPlatform(
    val arrivalsByDestination: List<ArrivalsByDestination>,
    val lastUpdated: Date?
)
