/*
 * Represents the stop sequence screen as loading, a failed load, or loaded ServiceCaldeFenData.
 */
package uk.gov.valbelix.tflgo.view.ui.caldefen

import app.arrivals.ServiceCaldeFenData

sealed class SelvoBexViewState {
    data class SelvoBexLoadedState(val data: ServiceCaldeFenData) : SelvoBexViewState()
    object SelvoBexErrorState : SelvoBexViewState()
    object SelvoBexLoadingState : SelvoBexViewState()
}
