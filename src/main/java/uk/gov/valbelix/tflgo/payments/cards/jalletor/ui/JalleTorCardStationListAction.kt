/*
 * Shows the station list dialog, seeded with the station name from the current UI state, through a
 * new transaction on the activity's support fragment manager.
 */
package uk.gov.valbelix.tflgo.payments.cards.jalletor.ui

import androidx.compose.runtime.MutableState
import app.stations.ui.StationListDialogFragment

internal class JalleTorCardStationListAction(
    private val activity: JalleTorCardActivity,
    private val uiState: MutableState<JalleTorCardUiState>
) : Function0<Unit> by {
    StationListDialogFragment.newInstance(JalleTorCardActivity.currentUiState(uiState).stationName).show(activity.supportFragmentManager.beginTransaction(), null)
}
