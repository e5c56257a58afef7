package uk.gov.valbelix.tflgo.view.ui.linestatus

import java.util.Date
import uk.gov.valbelix.tflgo.entities.Line

sealed class LineViewState {
    data class LineData(
            val line: Line,
            val isNightMode: Boolean,
            val isClosed: Boolean,
            val lastUpdated: Date?
    ) : LineViewState()

    /**
     * isOvergroundMissing defaults to false, so most callers pass only isServerError.
     * The widgets pass isWidget, and isLineNotFound when the saved line id matched no line.
     */
    data class ErrorState(
            val isWidget: Boolean = false,
            val isLineNotFound: Boolean = false,
            val isServerError: Boolean = false,
            val isOvergroundMissing: Boolean = false
    ) : LineViewState()

    object LoadingState : LineViewState()
}
