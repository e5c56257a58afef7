/*
 * Renders a full-height sheet for choosing which route of a line to use for notifications. A
 * toolbar whose close button calls onBackClicked sits above a scrolling column. The column holds a
 * heading and then one row per NotificationsLineUI, with a 1dp divider after each. LineItem draws
 * each row as a line-coloured dot and the route name. It also adds either a current-route badge or
 * a tick. Tapping a row that is not active reports its lineId and routeId through onRouteSelected.
 */
package app.notifications.line

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import app.R
import app.notification.WelraLioData
import app.notification.NotificationsLineUI
import bottomsheet.FontFamilyHelper
import bottomsheet.ToolBarWithButtonsView
import uk.gov.valbelix.tflgo.model.enums.UiLineProperties

/**
 * Lists every entry of lines, marking the one whose routeId matches line.routeId with a tick.
 */
@Composable
fun ChooseLineRouteView(
    lines: List<NotificationsLineUI>,
    onRouteSelected: (lineId: String, routeId: String) -> Unit,
    onBackClicked: () -> Unit,
    line: WelraLioData
) {
    // Remembered so the scroll position survives recomposition of this screen.
    val scrollState = rememberScrollState()

    // Dynamically adjust horizontal padding based on orientation
    val orientation = LocalConfiguration.current.orientation
    // Portrait gets 0dp and any other orientation value gets 60dp, added on top of each child's
    // own 30dp side padding. That puts the landscape heading 90dp from each edge.
    val horizontalPadding =
        if (orientation == Configuration.ORIENTATION_PORTRAIT) 0 else 60

    // The 54dp top padding leaves an empty strip above the sheet so its rounded top edge is
    // visible.
    Box(
        modifier = Modifier
            .padding(top = 54.dp)
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // Clip runs before background so the white fill takes the 12dp rounded top corners.
        // Swapping them would paint square corners.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .clip(RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp))
                .background(colorResource(id = R.color.whitePrimary))
                .fillMaxSize()
        ) {
            // Back is disabled and onFavoriteClick is a no-op, so the only action here is closing
            // via onBackClicked.
            ToolBarWithButtonsView.ToolBarWithButtons(
                modifier = Modifier
                    .background(colorResource(id = R.color.whitePrimary))
                    .padding(start = 30.dp, top = 17.dp, end = 30.dp, bottom = 18.dp),
                closeContentDescription = stringResource(R.string.content_description_close),
                backContentDescription = stringResource(R.string.content_description_back),
                back = false,
                onFavoriteClick = {},
                onClose = onBackClicked
            )

            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = horizontalPadding.dp)
                    .verticalScroll(scrollState)
            ) {
                // Heading semantics lets accessibility services announce this title as a heading.
                FontFamilyHelper.MediumText(
                    text = stringResource(R.string.notifications_choose_route),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 30.dp, top = 18.dp, end = 30.dp, bottom = 20.dp)
                        .semantics { heading() },
                    color = colorResource(id = R.color.blackPrimary),
                    textSizeSp = 28.sp
                )

                // The divider is emitted for every item, even when LineItem draws nothing for a
                // row without a routeId.
                lines.forEach {
                    // Two null routeIds would also compare equal here, but LineItem skips such
                    // rows anyway.
                    val isInitialStop = it.routeId == line.routeId
                    LineItem(it, isInitialStop, onRouteSelected)
                    Spacer(
                        Modifier
                            .background(colorResource(id = R.color.greySeparation))
                            .fillMaxWidth()
                            .height(1.dp)
                    )
                }
            }
        }
    }
}

/**
 * Draws one selectable route row. An active row shows a badge and ignores taps. An inactive row
 * matching the initial route shows a tick instead.
 */
@Composable
private fun LineItem(
    item: NotificationsLineUI,
    isInitialStop: Boolean,
    onRouteSelected: (lineId: String, routeId: String) -> Unit
) {
    // The dot colour comes from the line's id, not the route, so all rows of one line share a
    // colour.
    val uiProperties = UiLineProperties.fromId(item.lineId)
    val lineColor: Color = colorResource(uiProperties.lineColour)

    // Only rows with a routeId are drawn and clickable, so onRouteSelected never receives a
    // missing route.
    if (item.routeId != null) {
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 20.dp)
                .clickable {
                    // The active row stays clickable but does nothing, so choosing the current
                    // route again is not reported.
                    if (!item.isActive) {
                        onRouteSelected(item.lineId, item.routeId)
                    }
                }
        ) {
            // Both badgeRef and tickRef are created, though at most one gets constrained for a
            // given row.
            val (circleRef, nameRef, badgeRef, tickRef) = createRefs()

            Box(
                Modifier
                    .wrapContentSize()
                    .size(16.dp)
                    .clip(CircleShape)
                    .background(lineColor)
                    .constrainAs(circleRef) {
                        // Linking both top and bottom to the parent centres the 16dp dot
                        // vertically, 32dp from the row start.
                        start.linkTo(parent.start, 32.dp)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    }
            )

            // isActive wins over isInitialStop: if both are true, only the badge is shown.
            if (item.isActive) {
                Box(
                    modifier = Modifier
                        .wrapContentSize()
                        .constrainAs(badgeRef) {
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                            end.linkTo(parent.end, 30.dp)
                        },
                    contentAlignment = Alignment.TopStart
                ) {
                    FontFamilyHelper.RegularText(
                        text = stringResource(R.string.notifications_input_current_route),
                        modifier = Modifier
                            .background(
                                colorResource(id = R.color.greySeparation),
                                shape = RoundedCornerShape(6.dp)
                            )
                            .padding(horizontal = 6.dp, vertical = 3.dp)
                            .wrapContentSize(),
                        textSizeSp = 16.sp
                    )
                }
            } else if (isInitialStop) {
                Box(
                    modifier = Modifier
                        .wrapContentSize()
                        .constrainAs(tickRef) {
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                            end.linkTo(parent.end, 30.dp)
                        }
                        .background(Color.White),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The content description is a fixed literal rather than a string resource, so
                    // it is not localised.
                    Icon(
                        painter = painterResource(id = R.drawable.ic_tick_blue),
                        contentDescription = "selected"
                    )
                }
            }

            // The name starts 16dp after the dot, i.e. 32 + 16 + 16 = 64dp from the row start.
            FontFamilyHelper.LightText(
                text = item.name,
                modifier = Modifier.constrainAs(nameRef) {
                    start.linkTo(circleRef.end, 16.dp)
                    // This branch order must match the if/else above so the name ends against
                    // whichever trailing element was actually laid out. Linking to an
                    // unconstrained ref would misplace the text.
                    when {
                        item.isActive -> end.linkTo(badgeRef.start, 24.dp)
                        isInitialStop -> end.linkTo(tickRef.start, 24.dp)
                        else -> end.linkTo(parent.end, 24.dp)
                    }
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    // fillToConstraints stretches the name between its two anchors, so long names
                    // wrap instead of running under the badge or tick.
                    width = Dimension.fillToConstraints
                },
                textSizeSp = 16.sp
            )
        }
    }
}
