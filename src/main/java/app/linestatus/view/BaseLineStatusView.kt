/*
 * Draws the line status screen as one vertically scrolling column. The column holds a title, a
 * live indicator, an optional event banner, and then either one good-service or closed message or
 * a list of open lines with dividers. The global line state in the UI state chooses between those
 * two endings. The color details object supplies the colors, the night-service flag and the list
 * of lines to draw. Click handlers are wrapped in ClickCallbackAction and ClickableUrlAction, and
 * clickable areas are built with a remembered interaction source and no indication.
 */
package app.linestatus.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import bottomsheet.LightText
import bottomsheet.MediumText
import bottomsheet.TitleText
import app.linestatus.colors.LineColorSet
import app.linestatus.colors.LineStatusUIColorDetails
import live.liveDetailView
import res.ColorRes
import app.res.DrawableRes
import res.StringRes
import uk.gov.valbelix.tflgo.entities.Line
import uk.gov.valbelix.tflgo.entities.Lines
import uk.gov.valbelix.tflgo.entities.disruptions.GlobalLinesState
import uk.gov.valbelix.tflgo.entities.disruptions.getDisruptions
import uk.gov.valbelix.tflgo.entities.disruptions.removeDuplicateStatus
import uk.gov.valbelix.tflgo.entities.events.EventMessageItem
import uk.gov.valbelix.tflgo.model.enums.UiLineProperties
import uk.gov.valbelix.tflgo.view.ui.linestatus.LineStatusUiState

/**
 * When the global state is GoodService or Closed, the caller must pass
 * AllLineGoodOrClosedUIColorDetails, because that branch casts to it unchecked and a different
 * subtype throws ClassCastException.
 */
@Composable
fun BaseLineStatusView(
    modifier: Modifier,
    expanded: Boolean,
    alwaysVisible: Boolean,
    lineDisruptionDetails: LineStatusUiState.Content,
    eventMessage: EventMessageItem?,
    lineStatusUIColorDetails: LineStatusUIColorDetails,
    onDisruptionEventClicked: (String) -> Unit,
    onDisruptionLineClicked: (Line) -> Unit,
    onLiveButtonClicked: () -> Unit,
) {

    // Remembered so the scroll position survives recomposition of this column.
    val rootScrollState: ScrollState = rememberScrollState()

    Column(
        modifier = modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(colorResource(lineStatusUIColorDetails.scrollContentBackgroundRes))
            .verticalScroll(rootScrollState)
            .height(IntrinsicSize.Max),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Night service swaps in a separate title string, and the same flag also changes how each
        // line's status text is chosen below.
        val title = if (lineStatusUIColorDetails.isNightService) StringRes.nightLineStatusTitle else StringRes.lineStatusTitle
        TitleText(
            text = stringResource(title),
            modifier = Modifier
                .fillMaxWidth()
                .semantics { heading() }
                .background(colorResource(lineStatusUIColorDetails.title.background))
                .padding(start = 30.dp, top = 18.dp, end = 30.dp),
            color = colorResource(lineStatusUIColorDetails.title.text),
            textSize = 28.sp
        )

        // The live indicator is only shown while expanded, and the date comes straight from the
        // content state.
        liveDetailView(
            modifier = Modifier
                .background(colorResource(lineStatusUIColorDetails.liveOffline.background))
                .padding(horizontal = 30.dp, vertical = 12.dp),
            color = lineStatusUIColorDetails.liveOffline.text,
            shouldDisplayLiveIndicator = expanded,
            alwaysVisible = alwaysVisible,
            date = lineDisruptionDetails.date,
            onClick = { onLiveButtonClicked() }
        )

        // With an event banner the good or closed text sits 24dp below it; without one it is
        // pushed 110dp down. The value only affects the GoodService and Closed branch.
        val goodOrClosedServiceEventTextTopPadding: Dp = if (eventMessage != null) 24.dp else 110.dp


        // No banner is drawn, and nothing in it is clickable, when there is no event message.
        if (eventMessage != null) {
            EventDisruptionView(
                details = lineStatusUIColorDetails.event,
                event = eventMessage,
                onEventClicked = { onDisruptionEventClicked(it) }
            )
        }

        // GoodService and Closed draw one large message; every other state lists the lines from
        // the color details.
        when (lineDisruptionDetails.globalLinesStatus.lineStatus) {
            // all good or closed
            GlobalLinesState.GoodService,
            GlobalLinesState.Closed -> {
                // Unchecked cast, so this is the precondition stated on the function.
                val colorDetails = lineStatusUIColorDetails as LineStatusUIColorDetails.AllLineGoodOrClosedUIColorDetails
                val goodOrClosed =
                    if (lineDisruptionDetails.globalLinesStatus.lineStatus == GlobalLinesState.GoodService) {
                        StringRes.allLinesGoodService
                    } else {
                        StringRes.allLinesClosed
                    }
                MediumText(
                    text = stringResource(goodOrClosed),
                    modifier = Modifier
                        .background(colorResource(colorDetails.goodOrClosedServiceContents.background))
                        .padding(
                            start = 30.dp,
                            top = goodOrClosedServiceEventTextTopPadding,
                            end = 30.dp
                        )
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    color = colorResource(colorDetails.goodOrClosedServiceContents.text),
                    textSize = 42.sp,
                    lineHeight = 42.sp
                )

            }
            // at least one disruption, all or some
            else -> {
                // An explicit iterator is used so that hasNext() after next() tells whether the
                // current line is the last one, which is how the divider is skipped after it.
                val lineIterator = lineStatusUIColorDetails.disruptedOpenLineList.listIterator()
                while (lineIterator.hasNext()) {
                    val line = lineIterator.next()
                    val status = line.status
                    // Null when the line has no status or no disruption details; otherwise the
                    // details with duplicate statuses removed.
                    val disruptionMessages = line.status?.lineDisruptionDetails?.removeDuplicateStatus()

                    // The first matching branch wins. A daytime line whose status has no issues
                    // shows lineNoIssues. A line with exactly one distinct message shows that
                    // message, even at night. At night, a line with zero messages shows its
                    // current service message. Anything else joins the full details through
                    // getDisruptions(). A null result becomes empty text via orEmpty().
                    val message = when {
                        status != null && !status.hasIssues && !lineStatusUIColorDetails.isNightService ->
                            stringResource(StringRes.lineNoIssues)

                        (disruptionMessages?.size ?: 0) == 1 -> disruptionMessages?.firstOrNull()?.status

                        // Since size 1 is caught above, this branch only runs at night with no
                        // messages, including lines that have no issues.
                        lineStatusUIColorDetails.isNightService && (disruptionMessages?.size ?: 0) <= 1 ->
                            status?.lineServiceMessage?.currentService

                        else -> status?.lineDisruptionDetails?.getDisruptions()
                    }.orEmpty()

                    // The whole Line object, not just its id, is passed back on click.
                    LineDisruptionItemView(
                        lineId = line.id,
                        name = line.name,
                        status = message,
                        onClick = {
                            onDisruptionLineClicked.invoke(line)
                        },
                    )

                    // divider between lines, not after the last one
                    if (lineIterator.hasNext()) {
                        // 2dp divider in the shared line divider color.
                        Spacer(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(2.dp)
                                .background(colorResource(ColorRes.lineDivider))
                        )
                    }
                }

                // The other-lines note shows when any line is listed or the state is
                // PartiallyDisrupted. It also needs the details to be LineDisruptedUIColorDetails,
                // and that type check smart-casts the argument.
                if ((lineStatusUIColorDetails.disruptedOpenLineList.isNotEmpty() || lineDisruptionDetails.globalLinesStatus.lineStatus == GlobalLinesState.PartiallyDisrupted) && lineStatusUIColorDetails is LineStatusUIColorDetails.LineDisruptedUIColorDetails) {
                    AllOtherLinesInfoView(
                        details = lineStatusUIColorDetails
                    )
                }
            }
        }

    }
}

/**
 * Event banner with title and subtitle, plus a link icon and click-through only when the event has
 * an https URL.
 */
@Composable
private fun EventDisruptionView(
    details: LineColorSet,
    event: EventMessageItem,
    onEventClicked: (String) -> Unit,
) {
    val safeUrl = event.url?.takeIf { URL ->
        URL.startsWith("https://")
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            // clickable without a ripple
            .composed {
                // Created inside composed so each modifier use keeps its own interaction source
                // across recompositions.
                val interactionSource = remember { MutableInteractionSource() }
                clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = ClickableUrlAction(safeUrl, onEventClicked, event),
                )
            }
            .background(colorResource(details.background))
            .padding(horizontal = 30.dp, vertical = 19.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        Column(
            modifier = Modifier
                .wrapContentWidth()
                .wrapContentHeight()
        ) {
            MediumText(
                text = event.title,
                color = colorResource(details.text),
                textSize = 21.sp
            )


            LightText(
                text = event.subtitle,
                modifier = Modifier.padding(top = 5.dp),
                color = colorResource(details.text),
                textSize = 16.sp,
            )
        }
        // The icon appears only for a URL that passed the https check.
        if (safeUrl != null) {
            // The alternate icon is picked when the set's text color resource equals
            // ColorRes.itemBackground.
            Image(
                painter = painterResource(id = if (details.text == ColorRes.itemBackground) DrawableRes.eventLinkIconAlternate else DrawableRes.eventLinkIcon),
                modifier = Modifier.align(Alignment.CenterVertically),
                contentDescription = ""
            )
        }

    }
}

/**
 * One line row: a colored bar on the left and a clickable column with the name and status text.
 */
@Composable
private fun LineDisruptionItemView(
    modifier: Modifier = Modifier,
    lineId: String,
    name: String,
    status: String,
    onClick: () -> Unit,
) {
    // Both the bar color and the overground check are looked up from the line id alone.
    val lineProperties = UiLineProperties.fromId(lineId)
    // The line is overground when the line found for this id is in the Lines.overground() list.
    val isOverGround = Lines.overground().contains(Lines.findById(lineId))

    // Min intrinsic height lets the 18dp color bar fill exactly the height of the text column
    // beside it.
    Row(
        modifier = modifier
            .height(IntrinsicSize.Min),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .width(18.dp)
                .background(color = colorResource(id = lineProperties.lineColour)),
        ) {
            // if overground add indicator dash
            if (isOverGround) {
                // A 6dp centered strip in the item background over the 18dp bar leaves 6dp of line
                // color on each side, giving overground lines a hollow bar.
                Box(
                    modifier = Modifier
                        .width(6.dp)
                        .fillMaxHeight()
                        .align(Alignment.Center)
                        .background(color = colorResource(id = ColorRes.itemBackground))
                )
            }
        }

        // Only the text column handles clicks; the color bar beside it does not.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                // clickable without a ripple
                .composed {
                    // Same pattern as the event banner: a remembered source per modifier use and
                    // no indication.
                    val interactionSource = remember { MutableInteractionSource() }
                    clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = ClickCallbackAction(onClick)
                    )
                }
                .background(colorResource(id = ColorRes.itemBackground))
                .padding(start = 12.dp, top = 19.dp, end = 30.dp, bottom = 19.dp)
        ) {
            // line name row and overground icon
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 2.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                MediumText(
                    text = name,
                    color = colorResource(id = ColorRes.itemText),
                    textSize = 21.sp
                )

                // The 2dp gap is added even when no overground icon follows it.
                Spacer(modifier = Modifier.width(2.dp))
                if (isOverGround) {
                    Image(
                        painter = painterResource(id = DrawableRes.overgroundIcon),
                        contentDescription = null
                    )
                }
            }
            // line disruption status
            LightText(
                text = status,
                color = colorResource(id = ColorRes.itemText),
                textSize = 21.sp
            )
        }
    }
}


/**
 * Footer about the remaining lines, with title, subtitle and colors all taken from the
 * disrupted-lines color details.
 */
@Composable
private fun AllOtherLinesInfoView(details: LineStatusUIColorDetails.LineDisruptedUIColorDetails) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(colorResource(id = details.otherLinesInfo.background))
            .padding(start = 30.dp, top = 20.dp, end = 30.dp, bottom = 50.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        MediumText(
            text = stringResource(id = details.otherLinesTitleRes),
            modifier = Modifier.fillMaxWidth(),
            color = colorResource(id = details.otherLinesInfo.text),
            textSize = 21.sp
        )

        LightText(
            text = stringResource(id = details.otherLinesSubTitleRes),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 2.dp),
            color = colorResource(id = details.otherLinesInfo.text),
            textSize = 21.sp
        )
    }
}
