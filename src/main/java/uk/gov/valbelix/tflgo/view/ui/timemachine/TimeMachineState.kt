/*
 * States the time machine screen can be in: loaded list data with its update time, loading of a
 * given kind, the outcome of a file download, or an error flagged as server or local, with a
 * message that defaults to empty.
 */
package uk.gov.valbelix.tflgo.view.ui.timemachine

import loading.LoadingType
import uk.gov.valbelix.tflgo.entities.timemachine.TimeMachineListItem
import java.util.Date

sealed class TimeMachineState {
    data class Data(val timeMachineListItem: List<TimeMachineListItem>, val isValidStatus: Boolean, val lastUpdated: Date?) : TimeMachineState()
    data class Loading(val type: LoadingType = LoadingType.SUMMARY) : TimeMachineState()
    data class TimeMachineResult(val isTimeMachineLoaded: Boolean) : TimeMachineState()
    data class Error(val isServerError: Boolean, val message: String? = "") : TimeMachineState()
}
