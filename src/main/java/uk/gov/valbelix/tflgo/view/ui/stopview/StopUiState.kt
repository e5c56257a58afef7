package uk.gov.valbelix.tflgo.view.ui.stopview

import java.util.Date

/**
 * Sealed, so a when over the three states can be exhaustive.
 */
sealed class StopUiState {
    class Arrivals(val arrivals: List<*>, val date: Date?) : StopUiState()
    class StaticData(val staticData: List<*>) : StopUiState()
    class StaticDataOnly(val staticData: List<*>) : StopUiState()
}
