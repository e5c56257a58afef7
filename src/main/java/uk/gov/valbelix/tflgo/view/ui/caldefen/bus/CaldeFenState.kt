/*
 * Loading, failure, or loaded-data states for a bus route's CaldeFen data.
 */
package uk.gov.valbelix.tflgo.view.ui.caldefen.bus

import app.arrivals.BusCaldeFenData

sealed class CaldeFenState {
    data class Data(val caldeFenData: BusCaldeFenData) : CaldeFenState()
    object Failed : CaldeFenState()
    object Loading : CaldeFenState()
}
