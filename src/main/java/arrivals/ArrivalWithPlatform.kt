package arrivals

import uk.gov.valbelix.tflgo.entities.Platform
import uk.gov.valbelix.tflgo.entities.arrivals.Arrival

/**
 * One arrival together with the platform it calls at, so a line's arrivals can be listed across
 * its platforms.
 */
data class ArrivalWithPlatform(val arrival: Arrival, val platform: Platform)
