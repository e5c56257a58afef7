/*
 * Screen states for a bus stop's arrivals: Data with per-route arrivals, a timestamp and a panel
 * style, ErrorState with a compact panel, or Loading.
 */
package uk.gov.valbelix.tflgo.view.ui.busstopview

import java.util.Date
import uk.gov.valbelix.tflgo.entities.arrivals.BusStopArrival

sealed class BusStopViewState {

    data class Data(
        val routes: List<Pair<String, BusStopArrival>>,
        val lastUpdated: Date?,
        val eventPanelState: BusStopStyle
    ) : BusStopViewState()

    object ErrorState : BusStopViewState() {

        val errorPanelState = BusStopStyle.CompactStyle
    }

    data object Loading : BusStopViewState()
}
