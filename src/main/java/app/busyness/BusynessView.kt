/*
 * Builds a Compose panel that shows how crowded something is now and a per-day crowding list, all
 * taken from one BusynessProperties value. showBusynessView is the entry point: it stacks a
 * toolbar, a title, a row with the live crowding label and the current clock time, an optional
 * pulsing indicator, and then one row per day. The nullable live level decides the label text and
 * whether showBusynessIndicator is drawn at all. The daily list goes entry by entry to
 * showCrowdingRow, which marks today's entry by comparing day names.
 */
package app.busyness

import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.res.ColorRes
import app.res.ResIdsFour

import bottomsheet.FontFamilyHelper
import bottomsheet.ToolBarWithButtonsView

import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.format.TextStyle
import java.util.Date
import java.util.Locale

import uk.gov.valbelix.tflgo.entities.stops.LiveQuadaTia
import uk.gov.valbelix.tflgo.entities.stops.QuadaTiaDay
import uk.gov.valbelix.tflgo.model.ui.information.busyness.BusynessProperties

/**
 * onCloseClicked is invoked only from the toolbar's close button; nothing else in this panel calls
 * it.
 */
@Composable
fun showBusynessView(busynessDetails: BusynessProperties, onCloseClicked: () -> Unit) {

    // The 30dp side inset matches the toolbar's own start and end padding, so the toolbar and the
    // scrolling content line up.
    val paddingModifier = Modifier
        .padding(start = 30.dp, end = 30.dp)

    // Remembered so the scroll position survives recomposition, for example when the pulsing
    // animation redraws.
    val scrollState: ScrollState = rememberScrollState()

    // Any other value, including a null live level, gives an empty label. The status row then
    // shows only the time, and the accessibility description is formatted with an empty argument.
    val crowdingString = when (busynessDetails.liveQuadaTia) {
        LiveQuadaTia.Quiet -> stringResource(ResIdsFour.np_busyness_quiet)
        LiveQuadaTia.Busy -> stringResource(ResIdsFour.np_busyness_busy)
        LiveQuadaTia.VeryBusy -> stringResource(ResIdsFour.np_busyness_very_busy)
        else -> ""
    }
    // The 54dp top padding is applied before the clip, so the panel starts 54dp down and its top
    // two corners are rounded by 12dp.
    Column(
        modifier = Modifier
            .padding(top = 54.dp)
            .clip(shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp))
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ToolBarWithButtonsView.ToolBarWithButtons(
            modifier = Modifier
                .background(colorResource(id = ColorRes.panelBackground))
                .padding(
                    start = 30.dp, end = 30.dp,
                    top = 17.dp, bottom = 18.dp
                ),
            showPrevButton = true,
            closeContentDescription = stringResource(ResIdsFour.np_accessibility_close),
            backButtonContentDescription = stringResource(ResIdsFour.np_accessibility_back_button),
            buttonColor = ColorRes.textColor,
            onCloseClicked = { onCloseClicked() },
            onPreviousButtonClicked = {}
        )

        // The background comes before the padding modifier, so the panel colour also fills the
        // 30dp side insets. verticalScroll comes after the padding, so the insets stay fixed while
        // the content scrolls.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .background(colorResource(id = ColorRes.panelBackground))
                .then(paddingModifier)
                .verticalScroll(scrollState)
                .height(IntrinsicSize.Max),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            FontFamilyHelper.MediumText(
                text = stringResource(id = ResIdsFour.np_busyness_title),
                modifier = Modifier
                    .padding(top = 18.dp)
                    .wrapContentWidth()
                    .semantics { heading() },
                textColor = colorResource(id = ColorRes.textColor),
                textSize = 32.sp
            )

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 36.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {

                // Screen readers announce this formatted string, which wraps the crowding label,
                // instead of the bare label text.
                val statusDescription = stringResource(
                    id = ResIdsFour.np_busyness_crowding_status_title,
                    crowdingString
                )
                FontFamilyHelper.MediumText(
                    text = crowdingString,
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .wrapContentWidth()
                        .semantics { contentDescription = statusDescription },
                    textColor = colorResource(id = ColorRes.textColor),
                    textSize = 21.sp
                )

                // The time is read from the device clock each time this row is composed. It does
                // not update by itself while the panel stays on screen.
                FontFamilyHelper.LightText(
                    text = SimpleDateFormat(
                        "HH:mm",
                        Locale.getDefault()
                    ).format(Date()),
                    modifier = Modifier.align(Alignment.CenterVertically),
                    textSize = 21.sp
                )
            }

            // The indicator is skipped entirely when there is no live level.
            busynessDetails.liveQuadaTia?.let {
                showBusynessIndicator(it)
            }

            FontFamilyHelper.MediumText(
                text = stringResource(id = ResIdsFour.np_busyness_for_today),
                modifier = Modifier
                    .padding(top = 35.dp)
                    .wrapContentWidth()
                    .semantics { heading() },
                textColor = colorResource(id = ColorRes.textColor),
                textSize = 21.sp
            )

            FontFamilyHelper.LightText(
                text = stringResource(id = ResIdsFour.np_busyness_legal_text),
                modifier = Modifier.padding(top = 14.dp),
                textSize = 16.sp
            )

            Column(
                modifier = Modifier.padding(top = 29.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // Rows appear in list order, one per entry. An empty list leaves this column empty
                // apart from its top padding.
                busynessDetails.quadaTia.forEach { quadaTia ->
                    showCrowdingRow(quadaTiaDay = quadaTia)
                }
            }
        }
    }
}

/**
 * Today is detected by matching the entry's day against the current weekday's short English name,
 * ignoring case. On a Monday that name is "Mon", so "mon" or "MON" matches, but "Monday" or a
 * translated name does not.
 */
@Composable
fun showCrowdingRow(quadaTiaDay: QuadaTiaDay) {

    val currentDay = LocalDate.now().dayOfWeek.getDisplayName(TextStyle.SHORT, Locale.ENGLISH)
    val dayName = if (quadaTiaDay.day.equals(currentDay, ignoreCase = true)) {
        stringResource(ResIdsFour.np_busyness_today)
    } else {
        quadaTiaDay.day
    }
    // The two strings are joined with no separator and set as the row's single content
    // description. Without a space between them, a screen reader may run the words together.
    val a11yMessage = dayName + quadaTiaDay.messageText
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp)
            .semantics { contentDescription = a11yMessage },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        // This repeats the comparison made for dayName. Today is shown in medium weight with the
        // localized "today" text, and every other day in light weight with its raw day string.
        if (quadaTiaDay.day.equals(currentDay, ignoreCase = true)) {
            FontFamilyHelper.MediumText(
                text = stringResource(id = ResIdsFour.np_busyness_today),
                modifier = Modifier.align(Alignment.CenterVertically),
                textSize = 16.sp
            )
        } else {
            FontFamilyHelper.LightText(
                text = quadaTiaDay.day,
                modifier = Modifier.align(Alignment.CenterVertically),
                textSize = 16.sp
            )
        }

        // With SpaceBetween, the message is pushed to the far end of the row, opposite the day
        // label.
        FontFamilyHelper.LightText(
            text = quadaTiaDay.messageText,
            modifier = Modifier.align(Alignment.CenterVertically),
            textSize = 16.sp
        )

    }
}

@Composable
private fun showBusynessIndicator(crowding: LiveQuadaTia) {

    // Pulses the indicator between its base size and 1.6 times that size.
    val infiniteTransition = rememberInfiniteTransition()
    // The animated value is a scale factor, not a size in dp. Each leg from 1 to 1.6 or back takes
    // 1000ms, so one full pulse lasts 2 seconds.
    val size by infiniteTransition.animateFloat(
        initialValue = 1f,
        targetValue = 1.6f,
        animationSpec = infiniteRepeatable(
            animation = tween(1000, easing = FastOutLinearInEasing),
            repeatMode = RepeatMode.Reverse
        )
    )

    // These defaults stay in place when the level matches none of the three named cases.
    var backgroundColour: Int = ColorRes.defaultBackground
    var indicatorColour: Int = ColorRes.defaultIndicator
    // Quiet sets the same 26dp as the default, so only its colours differ from the fallback.
    var indicatorSize = 26.dp

    when (crowding) {
        LiveQuadaTia.Quiet -> {
            backgroundColour = ColorRes.quietBackground
            indicatorColour = ColorRes.quietIndicator
            indicatorSize = 26.dp
        }

        LiveQuadaTia.Busy -> {
            backgroundColour = ColorRes.busyBackground
            indicatorColour = ColorRes.busyIndicator
            indicatorSize = 32.dp
        }

        LiveQuadaTia.VeryBusy -> {
            backgroundColour = ColorRes.veryBusyBackground
            indicatorColour = ColorRes.veryBusyIndicator
            indicatorSize = 40.dp
        }

        else -> {}
    }

    // The height comes before the padding, so the 24dp top padding is taken out of the 97dp. The
    // rounded background is drawn only in the remaining 73dp.
    val container = Modifier
        .height(97.dp)
        .fillMaxWidth()
        .padding(top = 24.dp)
        .background(
            color = colorResource(backgroundColour), shape = RoundedCornerShape(size = 14.dp)
        )

    Box(
        modifier = container,
        contentAlignment = Alignment.TopStart
    ) {
        // scale changes only how the circle is drawn, not its layout size. At the peak, a 40dp
        // VeryBusy dot is drawn at 64dp, which still fits inside the 73dp coloured area. The clip
        // follows the scale, so the dot stays round as it grows.
        Box(
            modifier = Modifier
                .align(Alignment.Center)
                .size(indicatorSize)
                .scale(size)
                .clip(CircleShape)
                .background(
                    colorResource(indicatorColour)
                )
        )
    }
}
