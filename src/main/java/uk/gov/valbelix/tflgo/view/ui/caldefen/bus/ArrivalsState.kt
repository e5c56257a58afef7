/*
 * Loading, failure, or loaded-data states for one bus route's arrivals.
 */
package uk.gov.valbelix.tflgo.view.ui.caldefen.bus

import app.arrivals.BusRouteArrivalsData

sealed class ArrivalsState {
    data class Data(val arrivalsData: BusRouteArrivalsData) : ArrivalsState()
    object Failed : ArrivalsState()
    object Loading : ArrivalsState()
}
