package uk.gov.valbelix.tflgo.view.ui.linestatus

import app.linestatus.view.LineDetailStatus
import uk.gov.valbelix.tflgo.entities.Line

/**
 * Whether the line detail shows its header with the live view.
 */
data class LineAnnouncementState(val display: Boolean = true)

/**
 * A closed line is Closed, a line with issues Disrupted; otherwise night mode gives NightService
 * and everything else GoodService.
 */
fun Line.toLineDetailStatus(isNightMode: Boolean): LineDetailStatus = when {
    status?.isClosed == true -> LineDetailStatus.Closed
    status?.hasIssues == true -> LineDetailStatus.Disrupted
    isNightMode -> LineDetailStatus.NightService
    else -> LineDetailStatus.GoodService
}
