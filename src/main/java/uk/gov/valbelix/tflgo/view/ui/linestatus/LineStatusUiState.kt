package uk.gov.valbelix.tflgo.view.ui.linestatus

import java.util.Date
import uk.gov.valbelix.tflgo.entities.disruptions.GlobalLinesStatus

sealed class LineStatusUiState {
    object Hidden : LineStatusUiState()
    class Loading(private val showSpinner: Boolean) : LineStatusUiState()

    class Content(
        val globalLinesStatus: GlobalLinesStatus,
        val date: Date?,
    ) : LineStatusUiState() {

        /**
         * These lists and flags are plain fields, not Compose state, so changing them does not by
         * itself trigger recomposition.
         */
        val lines: MutableList<Any> = mutableListOf()
        val alerts: MutableList<Any> = mutableListOf()
        val events: MutableList<Any> = mutableListOf()
        val notices: MutableList<Any> = mutableListOf()

        var expanded: Boolean = false
        var alwaysVisible: Boolean = false

    }
}
