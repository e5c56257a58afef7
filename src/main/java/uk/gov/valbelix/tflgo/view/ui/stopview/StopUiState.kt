/*
 * Sealed states for a stop screen: arrivals with an optional date, or static line data in two
 * variants, so `when` branches can be exhaustive.
 */
package uk.gov.valbelix.tflgo.view.ui.stopview

import java.util.Date
import uk.gov.valbelix.tflgo.entities.StopPointLine

sealed class StopUiState {
    class Arrivals(val arrivals: List<StopPointLine>, val date: Date?) : StopUiState()
    class StaticData(val staticData: List<StopPointLine>) : StopUiState()
    class StaticDataOnly(val staticData: List<StopPointLine>) : StopUiState()
}
