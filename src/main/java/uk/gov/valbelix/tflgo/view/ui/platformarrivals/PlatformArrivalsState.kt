/*
 * Describes what the platform arrivals view shows: either arrivals grouped by destination with an
 * optional update time, or an error.
 */
package uk.gov.valbelix.tflgo.view.ui.platformarrivals

import arrivals.ArrivalsByDestination
import java.util.Date

sealed class PlatformArrivalsState {
    data class Data(
            val arrivals: List<ArrivalsByDestination>,
            val lastUpdated: Date?
    ) : PlatformArrivalsState()

    data class Error(
            val isServerError: Boolean
    ) : PlatformArrivalsState()
}
