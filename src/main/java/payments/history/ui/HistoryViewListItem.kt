/*
 * Renders one day of payment history as a card: a coloured header with the formatted travel date
 * and the day's total, one tappable row per journey, and an optional intraday notice at the
 * bottom. HistoryDetailsListItem passes its single isExpanded flag down to every
 * JourneyDetailsView, which switches both the header colours and each row's layout between a
 * two-line collapsed form and a one-line expanded form. Each row picks its icon, accessible title
 * and summary text through the private JourneyDetails extensions, which check completeness first
 * and then branch on journey type and exit tap type. Row taps flow back up through onToggle to
 * onJourneyViewDetailsClicked, together with the tapped JourneyDetails.
 */
package payments.history.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import bottomsheet.LightText
import bottomsheet.MediumText
import bottomsheet.clickableSingle
import app.cards.CardUtils
import app.cards.JourneyItemText
import com.google.accompanist.flowlayout.FlowMainAxisAlignment
import com.google.accompanist.flowlayout.FlowRow
import resources.R
import uk.gov.valbelix.tflgo.payments.history.model.HistorySingleDay
import uk.gov.valbelix.tflgo.payments.history.model.JourneyDetails
import uk.gov.valbelix.tflgo.securestorage.history.model.JourneyType
import uk.gov.valbelix.tflgo.securestorage.history.model.TapJourneyType
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Draws one day card. The caller owns the expanded state: this function only reads isExpanded and
 * reports row taps, so a change in expansion shows only after the caller recomposes it with a new
 * value.
 */
@Composable
fun HistoryDetailsListItem(
    dayHistory: HistorySingleDay,
    isExpanded: Boolean = false,
    onJourneyViewDetailsClicked: (isExpanded: Boolean, journeyDetails: JourneyDetails) -> Unit
) {
    // Outer card with a white fill and 8dp rounded corners; the header and the rows draw their own
    // backgrounds on top of it.
    Column(
        Modifier
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(8.dp)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // SpaceBetween pushes the date to the start and the total to the end, and FlowRow moves
        // the total onto a new line when both don't fit the width. The header background rounds
        // only its top corners so it matches the top of the card.
        FlowRow(
            Modifier
                .background(
                    colorResource(
                        id = if (isExpanded) R.color.history_header_expanded else R.color.history_header_collapsed
                    ),
                    RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp)
                )
                .padding(top = 21.dp, bottom = 18.dp)
                .fillMaxWidth(),
            mainAxisAlignment = FlowMainAxisAlignment.SpaceBetween
        ) {
            MediumText(
                text = getReadableTravelDate(travelDate = dayHistory.travelDate),
                modifier = Modifier
                    .padding(start = 18.dp)
                    .wrapContentWidth(),
                color = if (isExpanded) Color.Black else Color.White,
                fontSize = 18.sp
            )
            // Both strings take totalSpent as their format argument; only the wording differs,
            // chosen by isPending on the day.
            val total = if (dayHistory.isPending()) stringResource(
                id = R.string.pending, dayHistory.totalSpent
            ) else stringResource(id = R.string.spent, dayHistory.totalSpent)
            // Expanded headers use black light text, and collapsed ones use white medium text,
            // matching the date colour chosen above.
            if (isExpanded) {
                LightText(
                    text = total,
                    modifier = Modifier.padding(start = 18.dp, end = 18.dp),
                    Color.Black,
                    18.sp
                )
            } else {
                MediumText(
                    text = total,
                    modifier = Modifier.padding(start = 18.dp, end = 18.dp),
                    Color.White,
                    18.sp
                )
            }
        }
        // Every journey row gets the same isExpanded flag as the day card. The first argument
        // forwarded to onJourneyViewDetailsClicked is whatever JourneyDetailsView passes to
        // onToggle, which is journeyDetails.isComplete.
        dayHistory.journeyDetailsList.forEach { journeyDetails ->
            JourneyDetailsView(
                journeyDetails = journeyDetails,
                isExpanded = isExpanded,
                onToggle = { isExpanded ->
                    onJourneyViewDetailsClicked(isExpanded, journeyDetails)
                }
            )
        }
        // Intraday days get an extra centred notice. CardUtils.isDaytime selects the daytime
        // wording; at any other time the intraday_message string is shown.
        if (dayHistory.isIntraday) {
            Box(
                modifier = Modifier
                    .padding(start = 34.dp, top = 12.dp, end = 34.dp, bottom = 12.dp)
                    .fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                LightText(
                    text = if (CardUtils.isDaytime())
                        stringResource(id = R.string.intraday_message_daytime)
                    else
                        if (CardUtils.isEarlyMorning()) stringResource(id = R.string.intraday_message)
                        else stringResource(id = R.string.intraday_message),
                    modifier = Modifier.align(Alignment.Center),
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

/**
 * Draws one tappable journey row. Collapsed rows show a time line above a medium-weight summary;
 * expanded rows show only a light summary, centred vertically in the row.
 */
@Composable
private fun JourneyDetailsView(
    journeyDetails: JourneyDetails,
    isExpanded: Boolean = false,
    onToggle: (isExpanded: Boolean) -> Unit,
) {
    // Expanded rows round their bottom two corners by 8dp, since the four arguments are topStart,
    // topEnd, bottomEnd and bottomStart; collapsed rows stay rectangular.
    val shape = if (isExpanded) RoundedCornerShape(
        0.dp,
        0.dp,
        8.dp,
        8.dp
    ) else RectangleShape
    val modifier = Modifier
        .background(Color.White, shape)
        .fillMaxWidth()
        .wrapContentHeight(Alignment.CenterVertically)

    // Used as the click label read out by accessibility services, while Role.Button announces the
    // row as a button.
    val accessibilitydescription = stringResource(R.string.view_journey_details)
    // The toggle reports whether the journey is complete
    val onClick = remember(journeyDetails, onToggle) { { onToggle(journeyDetails.isComplete) } }
    ConstraintLayout(
        modifier = modifier
            .clickableSingle(
                onClickLabel = accessibilitydescription,
                role = Role.Button,
                onClick = onClick
            )
    ) {
        // Whichever branch runs below places the same summaryText reference, so the amount and
        // divider constraints that point at it work in both layouts.
        val (icon, startText, amountText, summaryText, divider) = createRefs()
        // The icon's content description comes from journeyTitleResId, so incomplete journeys and
        // every type other than OriginDest get the default title.
        Image(
            painter = painterResource(id = journeyDetails.journeyIconResId()),
            contentDescription = stringResource(
                id = journeyDetails.journeyTitleResId()
            ),
            modifier = Modifier
                .constrainAs(icon) {
                    // Linking both top and bottom to the parent centres the icon vertically in the
                    // row.
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                }
                .padding(start = 13.dp)
                .width(32.dp)
                .height(32.dp)
        )
        // Shared top padding, so the time line in collapsed rows and the summary in expanded rows
        // start at the same height.
        val startTextTop = 20.dp

        if (!isExpanded) {
            // startTime takes priority; endTime is shown only when startTime is empty.
            LightText(
                text = if (journeyDetails.startTime.isEmpty()) journeyDetails.endTime else journeyDetails.startTime,
                modifier = Modifier
                    .constrainAs(startText) {
                        top.linkTo(parent.top)
                        // Chaining between the parent top and the summary top stacks the time
                        // directly above the summary.
                        bottom.linkTo(summaryText.top)
                        start.linkTo(icon.end)
                    }
                    .padding(start = 13.dp, top = startTextTop),
                fontSize = 18.sp
            )
            Box(
                modifier = Modifier.constrainAs(summaryText) {
                    top.linkTo(startText.bottom)
                    start.linkTo(icon.end)
                    end.linkTo(amountText.start)
                    bottom.linkTo(parent.bottom)
                    // fillToConstraints gives the summary the width between the icon and the
                    // amount, so long summaries wrap instead of running under the amount.
                    width = Dimension.fillToConstraints
                }
            ) {
                MediumText(
                    text = journeyDetails.getSummary(),
                    modifier = Modifier.padding(start = 13.dp, top = 9.dp, end = 13.dp, bottom = 20.dp),
                    fontSize = 16.sp,
                    textAlign = TextAlign.Start
                )
            }
        } else {
            // Expanded rows drop the time line, and the summary is linked to both the parent top
            // and bottom, which centres it vertically.
            Box(
                modifier = Modifier.constrainAs(summaryText) {
                    top.linkTo(parent.top)
                    start.linkTo(icon.end)
                    end.linkTo(amountText.start)
                    bottom.linkTo(parent.bottom)
                    width = Dimension.fillToConstraints
                }
            ) {
                LightText(
                    text = journeyDetails.getSummary(),
                    modifier = Modifier.padding(start = 13.dp, top = startTextTop, end = 13.dp, bottom = 20.dp),
                    fontSize = 16.sp,
                    textAlign = TextAlign.Start
                )
            }
        }

        // Ticket-issue entries show no amount; every other type shows its money string through
        // JourneyItemText.getDisplayText.
        if (journeyDetails.journeyType != JourneyType.IssueTKT) {
            MediumText(
                text = JourneyItemText.getDisplayText(journeyDetails.getMoneyString()),
                modifier = Modifier
                    .constrainAs(amountText) {
                        // Linking the amount to the icon's baseline, top and bottom keeps it level
                        // with the icon.
                        baseline.linkTo(icon.baseline)
                        end.linkTo(parent.end)
                        top.linkTo(icon.top)
                        bottom.linkTo(icon.bottom)
                    }
                    .padding(end = 18.dp),
                fontSize = 18.sp
            )
        }
        // A 1dp divider under the summary, stretched across the full row width, separates
        // consecutive journeys.
        Divider(
            color = colorResource(
                id = R.color.history_divider
            ),
            thickness = 1.dp,
            modifier = Modifier.constrainAs(divider) {
                top.linkTo(summaryText.bottom)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                bottom.linkTo(parent.bottom)
            }
        )
    }
}

/**
 * Gives a mode-specific title only to complete OriginDest journeys, keyed on the exit tap type.
 * For example, a complete OriginDest journey that exits by Tube yields journey_title_tube. The
 * same journey when incomplete yields journey_title_default, and so does every non-OriginDest
 * type.
 */
private fun JourneyDetails.journeyTitleResId(): Int {
    return when (journeyType) {
        JourneyType.OriginDest -> {
            // The early return leaves the whole function, so the exit-type lookup is skipped.
            if (isComplete.not()) {
                return R.string.journey_title_default
            }
            when (exitTapJourneyType) {
                TapJourneyType.RiverBus -> R.string.journey_title_river_bus

                TapJourneyType.CableCar -> R.string.journey_title_cable_car

                TapJourneyType.Tube -> R.string.journey_title_tube

                TapJourneyType.Rail -> R.string.journey_title_rail

                TapJourneyType.DLR -> R.string.journey_title_dlr

                TapJourneyType.ElizabethLine -> R.string.journey_title_elizabeth_line

                TapJourneyType.Coach -> R.string.journey_title_coach

                TapJourneyType.TflRail -> R.string.journey_title_tfl_rail

                TapJourneyType.Overground -> R.string.journey_title_overground

                TapJourneyType.Hex -> R.string.journey_title_hex

                else -> R.string.journey_title_default
            }
        }

        else -> R.string.journey_title_default
    }
}

/**
 * Composable only because it resolves string resources. Incomplete journeys always get the
 * incomplete text, whatever their type.
 */
@Composable
private fun JourneyDetails.getSummary(): String {
    if (!isComplete) {
        return stringResource(id = R.string.journey_summary_incomplete)
    }
    return when (journeyType) {
        // Bus journeys are summarised by their origin subtitle. Types not listed fall through to
        // the destination subtitle, and both subtitles pass through
        // JourneyItemText.getDisplayText.
        JourneyType.Bus -> JourneyItemText.getDisplayText(
            originSubTitle()
        )
        JourneyType.Tram -> stringResource(id = R.string.journey_summary_tram)
        JourneyType.AddPAYG -> stringResource(id = R.string.journey_summary_add_payg)
        JourneyType.NotRecognised -> stringResource(
            id = R.string.journey_summary_not_recognised
        )
        JourneyType.AutoLoadPerformed -> stringResource(
            id = R.string.journey_summary_auto_load
        )
        JourneyType.IssueTKT -> stringResource(id = R.string.journey_summary_issue_ticket)
        JourneyType.AutomatedRefund, JourneyType.OysterHelplineRefund -> stringResource(id = R.string.journey_summary_refund)
        else -> JourneyItemText.getDisplayText(
            destinationSubTitle()
        )
    }
}

/**
 * Completeness is checked before type, so any incomplete journey gets the generic icon. For
 * complete OriginDest journeys the exit tap type decides. A Coach or Hex exit has a title of its
 * own but still gets ic_journey_generic, while JourneyType values not listed here get
 * ic_journey_other.
 */
private fun JourneyDetails.journeyIconResId(): Int {
    if (!isComplete) return R.drawable.ic_journey_generic
    return when (journeyType) {
        JourneyType.Bus -> R.drawable.ic_bus
        JourneyType.Tram -> R.drawable.ic_tram
        JourneyType.AddPAYG -> R.drawable.ic_payg
        // AddPAYG, NotRecognised and AutoLoadPerformed all share ic_payg.
        JourneyType.NotRecognised -> R.drawable.ic_payg
        JourneyType.AutoLoadPerformed -> R.drawable.ic_payg
        JourneyType.IssueTKT -> R.drawable.ic_ticket
        JourneyType.AutomatedRefund, JourneyType.OysterHelplineRefund -> R.drawable.ic_refund
        JourneyType.OriginDest -> {
            when (exitTapJourneyType) {
                TapJourneyType.RiverBus -> R.drawable.ic_river_bus
                TapJourneyType.CableCar -> R.drawable.ic_cable_car
                TapJourneyType.Tube -> R.drawable.ic_tube
                TapJourneyType.Rail -> R.drawable.ic_rail
                TapJourneyType.Tram -> R.drawable.ic_tram
                TapJourneyType.DLR -> R.drawable.ic_dlr
                TapJourneyType.ElizabethLine -> R.drawable.ic_elizabeth_line
                else -> R.drawable.ic_journey_generic
            }
        }
        else -> R.drawable.ic_journey_other
    }

}

/**
 * Formats the header date using the device's default time zone and locale. Calendar.getInstance
 * uses the default zone, so near midnight the day of month can differ from one computed in UTC.
 * The format arguments are the day number, such as 5, and the full month name in the default
 * locale.
 */
@Composable
private fun getReadableTravelDate(travelDate: Date): String {
    val calendar = Calendar.getInstance()
    calendar.time = travelDate
    return stringResource(
        R.string.readable_travel_date,
        *arrayOf(
            calendar.get(Calendar.DAY_OF_MONTH),
            calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault())
        )
    )
}
