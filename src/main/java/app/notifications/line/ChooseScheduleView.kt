/*
 * Renders a screen for choosing a schedule as a Compose sheet with a toolbar, a heading and one
 * tappable row per RouteChoice. Data comes in through scheduleOptions and line, whose schedule
 * decides which row carries the marker icon. Taps go out only through the two callbacks, so the
 * caller owns the selection and must recompose with new line data for the marker to move. Apart
 * from its scroll position, the view keeps no state of its own.
 */
package app.notifications.line

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.notification.WelraLioData
import app.notification.RouteChoice
import bottomsheet.BackgroundShape
import bottomsheet.MediumText
import bottomsheet.ToolBarWithButtons
import bottomsheet.showLink

/**
 * Each row's click passes that row's own RouteChoice to onScheduleSelected. The toolbar's right
 * button calls onCancelClicked, and its left button is hidden with a no-op handler.
 */
@Composable
@Suppress("LongMethod")
fun ChooseScheduleView(scheduleOptions: List<RouteChoice>, onScheduleSelected: (RouteChoice) -> Unit, onCancelClicked: () -> Unit, line: WelraLioData) {
    // Landscape screens get extra horizontal padding around the options list
    val horizontalPadding = if (LocalConfiguration.current.orientation == Configuration.ORIENTATION_PORTRAIT) 0 else 60
    // Remembered so the list's scroll offset survives recomposition instead of resetting to the
    // top.
    val scrollState = rememberScrollState()
    // Offsets the sheet 54dp from the top of its parent; the inner Column clips only its top
    // corners, which gives the sheet its shape.
    Box(
        modifier = Modifier
            .padding(top = 54.dp)
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart,

    ) {
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp))
                .background(colorResource(app.navigation.StringIds.stringId6))
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The also block runs after the toolbar is emitted, so the list lands beneath it in
            // the outer Column. Only that inner list scrolls, while the toolbar stays fixed at the
            // top.
            ToolBarWithButtons(
                modifier = Modifier
                    .background(colorResource(app.navigation.StringIds.stringId6))
                    .padding(start = 30.dp, top = 17.dp, end = 30.dp, bottom = 18.dp),
                title = stringResource(app.navigation.ResourceIds.toolbarTitle),
                subtitle = stringResource(app.navigation.ResourceIds.toolbarSubtitle),
                showLeftButton = false,
                onLeftButtonClicked = {},
                onRightButtonClicked = { onCancelClicked() }
            ).also {
                // horizontalPadding is a plain number turned into dp here, so the list gets 0dp of
                // padding in portrait and 60dp otherwise.
                Column(
                    modifier = Modifier
                        .padding(horizontal = horizontalPadding.dp)
                        .verticalScroll(scrollState),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    MediumText(
                        stringResource(app.navigation.ResourceIds.headingText),
                        modifier = Modifier
                            .padding(start = 30.dp, top = 18.dp, end = 30.dp, bottom = 20.dp)
                            .semantics {
                                // Marks the text as a heading for accessibility services, so
                                // screen reader users can jump straight to it.
                                heading()
                            },
                        color = colorResource(app.navigation.StringIds.stringId13),
                        fontSize = 28.sp
                    )
                    scheduleOptions.forEachIndexed { index, option ->
                        // The currently chosen schedule is marked with an icon
                        val icon = if (option == line.schedule) app.navigation.DrawableIds.drawableId82 else null
                        // A null labelId gives an empty subtitle rather than skipping the row.
                        val label = option.labelId?.let { stringResource(id = it) } ?: ""
                        // Picks each row's background shape by its position so the rows read as
                        // one grouped block; with three options the shapes are Top, Middle and
                        // Bottom. With a single option, index 0 is also the last index, but this
                        // branch is checked first, so that row gets Top. An empty list draws only
                        // the heading.
                        if (index == 0) {
                            showLink(modifier = Modifier
                                .padding(start = 12.dp, end = 12.dp),
                                linkTitle = stringResource(option.textId), linkSubtitle = label,
                                icon = icon, backgroundShapeType = BackgroundShape.Top,
                                onLinkClicked = { onScheduleSelected(option) })
                        } else if (index == scheduleOptions.size - 1) {
                            // Every row after the first gets 1dp of top padding, which leaves a
                            // thin gap between adjacent rows.
                            showLink(modifier = Modifier
                                .padding(start = 12.dp, top = 1.dp, end = 12.dp),
                                linkTitle = stringResource(option.textId), linkSubtitle = label,
                                icon = icon, backgroundShapeType = BackgroundShape.Bottom,
                                onLinkClicked = { onScheduleSelected(option) })
                        } else {
                            showLink(modifier = Modifier
                                .padding(start = 12.dp, top = 1.dp, end = 12.dp),
                                linkTitle = stringResource(option.textId), linkSubtitle = label,
                                icon = icon, backgroundShapeType = BackgroundShape.Middle,
                                onLinkClicked = { onScheduleSelected(option) })
                        }
                    }
                }

            }

        }
    }
}
