/*
 * Renders a sheet for picking one line to set notifications for, and reports the tapped line's id
 * to the caller. ChooseLineView draws a fixed toolbar and a scrolling column holding a heading,
 * then one LineItem plus a divider per entry of lines, in list order. The current choice comes
 * from comparing each lineId with the passed WelraLioData id. LineItem decides both whether a tap
 * is forwarded and which trailing marker is drawn, from isActive, the Overground id and
 * isSelected.
 */
package app.notifications.line

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.notification.WelraLioData
import app.notification.NotificationsLineUI
import bottomsheet.MediumText
import bottomsheet.RegularText
import bottomsheet.ToolBarWithButtons
import uk.gov.valbelix.tflgo.entities.Lines
import uk.gov.valbelix.tflgo.model.enums.UiLineProperties

/**
 * The toolbar's Done action is bound to an empty lambda, so only Cancel and row taps reach the
 * caller's callbacks.
 */
@Composable
fun ChooseLineView(
    lines: List<NotificationsLineUI>,
    onLineSelected: (String) -> Unit,
    onCancelClicked: () -> Unit,
    line: WelraLioData
) {
    // Remembered so the list keeps its scroll offset across recompositions.
    val scrollState = rememberScrollState()
    // Reading the configuration inside composition makes a rotation recompose this screen and
    // recompute fontPadding.
    val configuration = LocalConfiguration.current
    // Extra horizontal padding for the list when not in portrait
    val fontPadding = if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) 0 else 60

    // The 54dp top padding leaves a strip above the sheet, and the rounded top corners below sit
    // at its top edge.
    Box(
        contentAlignment = Alignment.TopStart,
        modifier = Modifier
            .padding(top = 54.dp)
            .fillMaxSize()
    ) {
        // clip comes before background so the background is painted inside the rounded shape;
        // reversed, the corners would stay square.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .clip(
                    RoundedCornerShape(
                        topStart = 12.dp,
                        topEnd = 12.dp
                    )
                )
                .background(colorResource(id = R.color.background_colour))
                .fillMaxSize()
        ) {
            // Kept outside the scrolling column, so the toolbar stays in place while the list
            // scrolls beneath it.
            ToolBarWithButtons(
                modifier = Modifier
                    .background(colorResource(id = R.color.background_colour))
                    .padding(start = 30.dp, top = 17.dp, end = 30.dp, bottom = 18.dp),
                cancel = stringResource(id = R.string.cancel),
                done = stringResource(id = R.string.done),
                showBackButton = false,
                onDoneClicked = {},
                onCancelClicked = {
                    onCancelClicked()
                }
            )

            val fullNameTitle = stringResource(id = R.string.choose_line_title)

            // Padding sits before verticalScroll, so it stays outside the scrolled content. In
            // landscape the title starts 60 + 30 = 90dp from the sheet edge; in portrait it starts
            // 30dp from the edge.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
                    .padding(start = fontPadding.dp, end = fontPadding.dp)
                    .verticalScroll(scrollState)
            ) {

                MediumText(
                    text = fullNameTitle,
                    modifier = Modifier
                        .padding(start = 30.dp, top = 18.dp, end = 30.dp, bottom = 20.dp)
                        .semantics(mergeDescendants = false) {
                            // Marks the title as a heading, so accessibility services can jump to
                            // it.
                            heading()
                        },
                    color = colorResource(id = R.color.primary),
                    fontSize = 28.sp
                )

                // isSelected compares each item's lineId with the current line's id. Inside the
                // callback below, `line` is the tapped id string, not the outer
                // WelraLioData.
                lines.forEach { line2 ->
                    LineItem(
                        line = line2,
                        isSelected = line2.lineId == line.id,
                        onLineSelected = { line ->
                            onLineSelected(line)
                        }
                    )
                    // A 1dp divider follows every item, the last one included.
                    Spacer(
                        modifier = Modifier
                            .background(colorResource(id = R.color.line_colour))
                            .fillMaxWidth()
                            .height(1.dp)
                    )
                }
            }
        }
    }
}

@Composable
private fun LineItem(
    line: NotificationsLineUI,
    isSelected: Boolean,
    onLineSelected: (String) -> Unit
) {

    // Line colours are looked up by lineId through UiLineProperties, not taken from the UI model.
    val lineColor = colorResource(id = UiLineProperties.fromId(line.lineId).lineColour)

    // Padding comes before background and clickable, so the 32dp start and 20dp top and bottom
    // bands are neither painted nor tappable.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(start = 32.dp, top = 20.dp, end = 0.dp, bottom = 20.dp)
            .background(colorResource(id = R.color.background_colour))
            .clickable {
                // A tap is forwarded when the line is inactive or is Overground. An active
                // non-Overground line ignores taps, while an active Overground line still reports
                // its id.
                if (!line.isActive || Lines.Overground.id == line.lineId) {
                    onLineSelected(line.lineId)
                }
            },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Box(
            modifier = Modifier
                .size(16.dp)
                .clip(CircleShape)
                .background(lineColor)
        )
        Spacer(modifier = Modifier.width(16.dp))
        RegularText(
            text = line.name,
            fontSize = 18.sp
        )

        // when takes the first matching branch. Overground always gets the logo, even if active or
        // selected. An active line shows the badge instead of the tick, so a line that is both
        // active and selected shows only the badge.
        when {
            line.lineId == Lines.Overground.id -> {
                // fillMaxSize inside the Row takes the width left after the name, and CenterEnd
                // pushes the logo to the right end, 24dp in.
                Box(
                    contentAlignment = Alignment.CenterEnd,
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.White)
                        .padding(end = 24.dp)
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_new_logo),
                        contentDescription = "",
                        modifier = Modifier
                    )
                }
            }

            // Reached only for non-Overground lines.
            line.isActive -> {
                Box(
                    contentAlignment = Alignment.CenterEnd,
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(end = 28.dp)
                ) {
                    // The rounded background is applied before the padding, so the 6dp and 3dp
                    // padding lies inside the pill around the text.
                    RegularText(
                        text = stringResource(id = R.string.active),
                        modifier = Modifier
                            .wrapContentSize()
                            .background(colorResource(id = R.color.line_colour), RoundedCornerShape(6.dp))
                            .padding(horizontal = 6.dp, vertical = 3.dp),
                        fontSize = 16.sp
                    )
                }
            }

            // Reached only when the line is neither Overground nor active, so the tick appears
            // only on a selectable row.
            isSelected -> {
                Box(
                    contentAlignment = Alignment.CenterEnd,
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.White)
                        .padding(end = 24.dp)
                ) {
                    // Drawn at the trailing end, 24dp from the right, on a white box that spans
                    // the rest of the row.
                    Icon(
                        painter = painterResource(id = R.drawable.ic_selected),
                        contentDescription = "selected"
                    )
                }
            }
        }
    }
}
