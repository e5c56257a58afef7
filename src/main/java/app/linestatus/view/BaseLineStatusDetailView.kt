/*
 * Renders a line's status detail in Compose: a header in the line's colours with its name, an
 * optional disruption summary and an optional live view, then a body chosen by LineDetailStatus.
 * The disruption details are de-duplicated once, and that one list feeds both the header summary
 * and the rows below, so their counts agree. Closed and night-service bodies share one composable
 * that maps the status to a string resource, while good service has its own. Each composable that
 * tints looks up its colours from UiLineProperties by line id.
 */
package app.linestatus.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.res.R
import bottomsheet.LightText
import bottomsheet.MediumText
import java.util.Date
import live.liveDetailView
import uk.gov.valbelix.tflgo.entities.Line
import uk.gov.valbelix.tflgo.entities.disruptions.LineDisruptionInfo
import uk.gov.valbelix.tflgo.entities.disruptions.removeDuplicateDescription
import uk.gov.valbelix.tflgo.model.enums.UiLineProperties

@Composable
fun lineStatusDetail(
    modifier: Modifier,
    selectedLine: Line,
    hideLiveView: Boolean,
    showLive: Boolean,
    lineDetailStatus: LineDetailStatus,
    date: Date
) {

    val properties = UiLineProperties.fromId(selectedLine.id)
    // A null status or null detail list gives an empty list. A Disrupted status then shows the
    // multiple-disruptions text in the header, because the size is not 1, and no rows below.
    val list = selectedLine.status?.lineDisruptionDetails?.removeDuplicateDescription() ?: listOf()

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The bottom padding of 32dp is larger than the top padding of 18dp, leaving space below
        // the name, summary and live view before the body.
        val headerModifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(colorResource(properties.lineColour))
            .padding(start = 30.dp, top = 18.dp, end = 30.dp, bottom = 32.dp)
        Column(
            modifier = headerModifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            MediumText(
                title = selectedLine.name,
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                color = colorResource(properties.lineTextStatusColour),
                fontSize = 28.sp
            )

            if (lineDetailStatus == LineDetailStatus.Disrupted) {
                // With exactly one disruption, the header shows that item's own status. With zero
                // or two or more, it shows the generic string resource instead.
                val statusText = if (list.size == 1) list.first().status else stringResource(
                    id = R.string.line_status_multiple_disruptions
                )
                LightText(
                    title = statusText,
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    color = colorResource(properties.lineTextStatusColour), fontSize = 28.sp
                )
            }

            if (!hideLiveView) {
                // This receives the colour resource id rather than a resolved colour. Its click
                // handler does nothing.
                liveDetailView(
                    modifier = Modifier
                        .background(colorResource(properties.lineColour))
                        .padding(top = 15.dp),
                    color = properties.lineTextStatusColour,
                    shouldDisplayLiveIndicator = showLive,
                    alwaysVisible = false,
                    date = date,
                    onClick = {}
                )
            }
        }

        // Any other status falls to the empty branch, so only the header is drawn.
        when (lineDetailStatus) {
            LineDetailStatus.Disrupted -> {
                Spacer(modifier = Modifier.padding(vertical = 12.dp))
                // Each row repeats its status only when there are several rows. With a single row,
                // the header already shows that status.
                list.forEach { item -> disruptionItemView(item, list.size > 1) }
            }
            LineDetailStatus.Closed -> closedOrNightServiceView(
                selectedLine, LineDetailStatus.Closed
            )
            LineDetailStatus.NightService ->
                closedOrNightServiceView(selectedLine, LineDetailStatus.NightService)
            LineDetailStatus.GoodService -> goodServiceView(selectedLine)
            else -> {}
        }
    }
}

@Composable
private fun closedOrNightServiceView(line: Line, status: LineDetailStatus) {
    val properties = UiLineProperties.fromId(line.id)
    // Callers in this file pass only Closed or NightService, so one of the two branches below
    // always sets this before stringResource reads it.
    var statusResource = -1

    when (status) {
        LineDetailStatus.Closed -> statusResource = R.string.line_status_closed
        LineDetailStatus.NightService -> statusResource = R.string.line_status_night_service
        else -> {}
    }

    // fillMaxHeight with Center arrangement centres the message vertically in the space left below
    // the header.
    Column(
        modifier = Modifier
            .background(colorResource(properties.lineColour))
            .padding(horizontal = 30.dp)
            .fillMaxHeight(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {

        MediumText(
            title = stringResource(id = statusResource),
            modifier = Modifier.fillMaxWidth(),
            color = colorResource(properties.lineTextStatusColour), fontSize = 42.sp
        )
        LightText(
            title = line.status?.lineServiceMessage?.currentService ?: "",
            modifier = Modifier.fillMaxWidth(),
            color = colorResource(properties.lineTextStatusColour), fontSize = 42.sp
        )

    }
}

@Composable
private fun disruptionItemView(info: LineDisruptionInfo, showStatus: Boolean) {
    // The bottom padding separates consecutive rows stacked in the outer Column. The row uses the
    // fixed disruption_text colour rather than the line's colours.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(start = 30.dp, end = 30.dp, bottom = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (showStatus) {
            MediumText(
                title = info.status,
                modifier = Modifier.fillMaxWidth(),
                color = colorResource(R.color.disruption_text),
                fontSize = 21.sp
            )
        }

        LightText(
            title = info.description,
            modifier = Modifier.fillMaxWidth(),
            color = colorResource(R.color.disruption_text),
            fontSize = 21.sp
        )
    }
}

@Composable
private fun goodServiceView(line: Line) {
    val properties = UiLineProperties.fromId(line.id)
    // This mirrors the closed and night-service layout but shows a single fixed string. It sets
    // lineHeight equal to fontSize so the large text stays compact.
    Column(
        modifier = Modifier
            .background(colorResource(properties.lineColour))
            .padding(horizontal = 30.dp)
            .fillMaxHeight(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {

        MediumText(
            title = stringResource(id = R.string.line_status_good_service),
            modifier = Modifier.fillMaxWidth(),
            color = colorResource(properties.lineTextStatusColour),
            fontSize = 42.sp,
            lineHeight = 42.sp
        )
    }
}
