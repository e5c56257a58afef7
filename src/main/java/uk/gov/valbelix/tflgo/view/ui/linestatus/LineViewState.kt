package uk.gov.valbelix.tflgo.view.ui.linestatus

import java.util.Date
import uk.gov.valbelix.tflgo.entities.Line

sealed class LineViewState {
    data class Data(
            val line: Line,
            val isNightMode: Boolean,
            val isClosed: Boolean,
            val lastUpdated: Date?
    ) : LineViewState()

    /**
     * isOvergroundMissing defaults to false, so most callers pass only isServerError.
     */
    data class Error(val isServerError: Boolean, val isOvergroundMissing: Boolean = false) : LineViewState()

    object LoadingState : LineViewState()
}
