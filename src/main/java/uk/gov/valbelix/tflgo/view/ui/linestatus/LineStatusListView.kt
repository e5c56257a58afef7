/*
 * Draws the line status sheet: a toolbar header above a scrolling body, both coloured from one
 * colour-details object built on each composition. That object comes from the event's high-alert
 * flag, the content state and the night-service flag. The toolbar's cancel and the body's event,
 * line and live-button callbacks go straight to the caller's lambdas. The toolbar's search action
 * does nothing.
 */
package uk.gov.valbelix.tflgo.view.ui.linestatus

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.linestatus.colors.LineUIColorDetailsFactory
import app.linestatus.view.BaseLineStatusView
import app.res.R
import bottomsheet.ToolBarWithButtons
import uk.gov.valbelix.tflgo.entities.Line
import uk.gov.valbelix.tflgo.entities.events.EventMessageItem

@Composable
fun LineStatusListView(
    nightService: Boolean,
    liveOffline: Boolean,
    lineDisruptionDetails: LineStatusUiState.Content,
    event: EventMessageItem?,
    onCancelClicked: () -> Unit,
    onDisruptionEventClicked: (String) -> Unit,
    onDisruptionLineClicked: (Line) -> Unit,
    onLiveButtonClicked: () -> Unit,
) {

    // Remembered so the body keeps its scroll position when the sheet recomposes with new state.
    val scrollState = rememberScrollState()

    // A null event counts as not high alert, so with no event the colours depend only on the
    // content and nightService.
    val lineUIColorDetails = LineUIColorDetailsFactory.createColorDetails(
        event?.isHighAlert ?: false,
        lineDisruptionDetails,
        nightService,
    )

    // The 54dp top padding comes before clip, so the rounded top corners sit on the visible edge
    // of the sheet rather than above the gap.
    Column(
        modifier = Modifier
            .padding(top = 54.dp)
            .clip(RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp))
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        // The background comes before the padding, so the top bar colour also fills the
        // 30/17/30/18dp padding around the toolbar.
        ToolBarWithButtons(
            modifier = Modifier
                .background(colorResource(lineUIColorDetails.topAppBar.backgroundRes))
                .padding(
                    start = 30.dp,
                    top = 17.dp,
                    end = 30.dp,
                    bottom = 18.dp
                ),
            topOne = true,
            title = stringResource(R.string.line_status_title),
            dragHandleContentDescription = stringResource(R.string.line_status_drag_handle_description),
            iconColor = lineUIColorDetails.topAppBar.iconsRes,
            onCancelClicked = { onCancelClicked() },
            onSearchClicked = {},
        )

        // The background comes before verticalScroll, so it covers the whole body area and not
        // only the scrolled content. The nightService flag is passed as expanded and liveOffline
        // as alwaysVisible.
        BaseLineStatusView(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .background(colorResource(lineUIColorDetails.scrollContentBackgroundRes))
                .verticalScroll(scrollState)
                .height(IntrinsicSize.Max),
            expanded = nightService,
            alwaysVisible = liveOffline,
            lineDisruptionDetails = lineDisruptionDetails, eventMessage = event,
            lineStatusUIColorDetails = lineUIColorDetails,
            onDisruptionEventClicked = { onDisruptionEventClicked(it) },
            onDisruptionLineClicked = { onDisruptionLineClicked(it) },
            onLiveButtonClicked = { onLiveButtonClicked() },
        )
    }

}
