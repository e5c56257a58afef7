/*
 * Defines the states of the line status sheet: hidden, loading, or content that holds the global
 * lines status and an optional date.
 */
package uk.gov.valbelix.tflgo.view.ui.linestatus

import java.util.Date
import uk.gov.valbelix.tflgo.entities.Line
import uk.gov.valbelix.tflgo.entities.disruptions.GlobalLinesStatus

sealed class LineStatusUiState {
    object Hidden : LineStatusUiState()
    /**
     * showSpinner is private, so code outside this class cannot read it.
     */
    class Loading(private val showSpinner: Boolean) : LineStatusUiState()

    class Content(
        val globalLinesStatus: GlobalLinesStatus,
        val date: Date?,
    ) : LineStatusUiState() {

        /**
         * These four lists are empty when a Content is built. Nothing here fills them from
         * globalLinesStatus.
         */
        val lines: MutableList<Line> = mutableListOf()
        val alerts: MutableList<Line> = mutableListOf()
        val events: MutableList<Line> = mutableListOf()
        val notices: MutableList<Line> = mutableListOf()

        /**
         * Both flags default to false and can be changed after construction.
         */
        var isExpanded: Boolean = false
        var alwaysVisible: Boolean = false

    }
}
