/*
 * Models the arrivals screen as one of three states: loading, a failed load, or loaded service
 * arrivals data.
 */
package uk.gov.valbelix.tflgo.view.ui.caldefen

import app.arrivals.ServiceArrivalsData

sealed class ArrivalsViewState {
    data class ArrivalsLoadedState(val arrivalsData: ServiceArrivalsData) : ArrivalsViewState()
    object ArrivalsErrorState : ArrivalsViewState()
    object ArrivalsLoadingState : ArrivalsViewState()
}
