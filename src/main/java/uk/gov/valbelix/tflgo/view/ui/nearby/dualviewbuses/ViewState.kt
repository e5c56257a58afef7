/*
 * Screen states for the stops map: loading, stops loaded, or an error whose flag separates a
 * failure from an empty stop list.
 */
package uk.gov.valbelix.tflgo.view.ui.nearby.dualviewbuses

import uk.gov.valbelix.tflgo.entities.minevia.BusStopPoint

sealed class ViewState {

    class BusStopsLoaded(
            val busStops: List<BusStopPoint>
    ) : ViewState()

    class Error(
            val hasError: Boolean
    ) : ViewState()

    data object Loading : ViewState()
}
