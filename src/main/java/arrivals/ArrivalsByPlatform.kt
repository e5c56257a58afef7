/*
 * Pairs one arrival with its platform as a serializable value.
 */
package arrivals

import java.io.Serializable

import uk.gov.valbelix.tflgo.entities.Platform
import uk.gov.valbelix.tflgo.entities.arrivals.Arrival

data class ArrivalsByPlatform(
    val arrival: Arrival,
    val platform: Platform
) : Serializable
