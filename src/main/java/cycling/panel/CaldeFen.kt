/*
 * Renders a route summary: a mode icon and start text, a vertical line in the mode's color, then a
 * tinted end marker and destination text. CaldeFenView is the only public entry. It wraps the
 * content in a padded Box and picks CycleRouteView for CYCLE or TransportRouteView for every other
 * mode. Both layouts use ConstraintLayout. Icons sit 12.dp from the start edge, text blocks fill
 * the remaining width, and RouteLine is stretched from the bottom of the top icon to the top of
 * the end marker. The line and end marker both take their color from mode.colorRes, so they always
 * match.
 */
package cycling.panel

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import app.R
import app.transit.TransportMode
import app.transit.colorRes
import app.transit.iconRes
import bottomsheet.LightText
import bottomsheet.MediumText
/**
 * Cycle layout: start and end text with no service status row. Each 32.dp icon is vertically
 * centered on its own text block, so the icon follows the text if the text grows.
 */
@Composable
private fun CycleRouteView(
    mode: TransportMode,
    startTitle: String?,
    startSubtitle: String?,
    endTitle: String?,
    endSubtitle: String?,
) {
    ConstraintLayout(modifier = Modifier.fillMaxWidth()) {
        // bottomHGuideline is not a ConstraintLayout guideline. It is the reference that the
        // RouteLine composable is constrained with.
        val (
            imageViewA,
            imageViewB,
            bottomHGuideline,
            startPointTextRef,
            endPointTextRef
        ) = createRefs()

        // Used only to tint the end marker. The top icon keeps its own drawable colors.
        val routeColor = colorResource(mode.colorRes)
        Image(
            painter = painterResource(mode.iconRes),
            contentDescription = null,
            modifier = Modifier
                .size(32.dp)
                .constrainAs(imageViewA) {
                    start.linkTo(parent.start, margin = 12.dp)
                    centerVerticallyTo(startPointTextRef)
                }
        )

        StartPoint(
            modifier = Modifier
                .constrainAs(startPointTextRef) {
                    start.linkTo(imageViewA.end, margin = 12.dp)
                    top.linkTo(parent.top)
                    end.linkTo(parent.end)
                    width = Dimension.fillToConstraints
                },
            title = startTitle,
            subtitle = startSubtitle,
            fontSize = 16.sp,
            padTop = 10.dp,
            padBottom = 10.dp,
            spacing = 4.dp
        )

        RouteLine(
            modifier = Modifier
                .constrainAs(bottomHGuideline) {
                    start.linkTo(parent.start)
                    // The top and bottom links together with fillToConstraints make the line
                    // exactly as tall as the gap between the two icons.
                    top.linkTo(imageViewA.bottom)
                    bottom.linkTo(imageViewB.top)
                    height = Dimension.fillToConstraints
                },
            mode
        )

        Image(
            painter = painterResource(R.drawable.ic_route_end),
            contentDescription = null,
            colorFilter = ColorFilter.tint(routeColor),
            modifier = Modifier
                .size(32.dp)
                .constrainAs(imageViewB) {
                    start.linkTo(parent.start, margin = 12.dp)
                    centerVerticallyTo(endPointTextRef)
                }
        )

        DestinationPoint(
            modifier = Modifier
                .constrainAs(endPointTextRef) {
                    start.linkTo(imageViewB.end, margin = 12.dp)
                    bottom.linkTo(parent.bottom)
                    // The 48.dp margin sets the space between the two text blocks, and RouteLine
                    // fills that space.
                    top.linkTo(startPointTextRef.bottom, margin = 48.dp)
                    end.linkTo(parent.end)
                    width = Dimension.fillToConstraints
                },
            title = endTitle,
            subtitle = endSubtitle,
            fontSize = 16.sp,
            padTop = 10.dp,
            padBottom = 10.dp,
            spacing = 4.dp
        )
    }
}


/**
 * Draws the vertical route segment under the icons. The outer 12.dp start padding plus the 32.dp
 * inner column matches the icons' 12.dp margin and 32.dp size, so the line runs under the icon
 * centers.
 */
@Composable
private fun RouteLine(
    modifier: Modifier = Modifier,
    mode: TransportMode,
) {
    val routeColor = colorResource(mode.colorRes)

    Column(
        modifier = modifier.padding(start = 12.dp, end = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Column(
            modifier = modifier.width(32.dp).fillMaxHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The stroke is as wide as the 8.dp canvas. It starts 8.dp below the top and ends 4.dp
            // past the bottom, so it tucks under the end marker. Example at density 2 with a 100px
            // tall canvas: start y = 16px, end y = 100 + 8 = 108px, stroke width = 16px.
            Canvas(
                modifier = modifier
                    .align(Alignment.CenterHorizontally)
                    .width(8.dp)
                    .fillMaxHeight(),
                onDraw = {
                    val center = this.center
                    val start = Offset(center.x, 8.dp.toPx())
                    val end = Offset(center.x, size.height + 8.dp.toPx() / 2)
                    drawLine(
                        color = routeColor,
                        start = start,
                        end = end,
                        strokeWidth = size.width.toDp().toPx(),
                        cap = StrokeCap.Round
                    )

                    // Cable car routes are drawn as a hollow line
                    if (mode == TransportMode.CABLE_CAR) {
                        // A 4.dp white stroke is drawn over the 8.dp colored line along the same
                        // path. It leaves 2.dp of color visible on each side.
                        drawLine(
                            color = Color.White,
                            start = Offset(center.x, 8.dp.toPx()),
                            end = Offset(center.x, size.height + 8.dp.toPx() / 2),
                            strokeWidth = 8.dp.toPx() / 2,
                            cap = StrokeCap.Round
                        )
                        // A 2.dp colored stroke is drawn down the middle of the white one. Across
                        // its width the line reads color 2.dp, white 1.dp, color 2.dp, white 1.dp,
                        // color 2.dp.
                        drawLine(
                            color = routeColor,
                            start = Offset(center.x, 8.dp.toPx()),
                            end = Offset(center.x, size.height + 8.dp.toPx() / 2),
                            strokeWidth = 8.dp.toPx() / 4,
                            cap = StrokeCap.Round
                        )
                    }
                }
            )
        }
    }
}

/**
 * Shows the start point's title and subtitle in the shared route text color. A null or empty
 * string is skipped entirely. If both are skipped, only padTop plus padBottom of height remains.
 */
@Composable
private fun StartPoint(
    modifier: Modifier = Modifier,
    title: String?,
    subtitle: String?,
    fontSize: TextUnit,
    padTop: Dp,
    padBottom: Dp,
    spacing: Dp,
) {
    Column(
        modifier = modifier.padding(top = padTop, bottom = padBottom),
        verticalArrangement = Arrangement.spacedBy(spacing),
        horizontalAlignment = Alignment.Start
    ) {
        // The safe call combined with == true treats both null and "" as absent.
        if (title?.isNotEmpty() == true)
            MediumText(
                text = title,
                color = colorResource(R.color.route_text),
                fontSize = fontSize
            )
        // The subtitle always uses 16.sp and ignores the fontSize parameter, so only the title
        // scales between the two layouts.
        if (subtitle?.isNotEmpty() == true) {
            LightText(
                text = subtitle,
                color = colorResource(R.color.route_text),
                fontSize = 16.sp
            )
        }
    }
}

/**
 * Renders exactly like StartPoint, with the same skip rules and the same fixed 16.sp subtitle. It
 * is kept as a separate function for the destination.
 */
@Composable
private fun DestinationPoint(
    modifier: Modifier = Modifier,
    title: String?,
    subtitle: String?,
    fontSize: TextUnit,
    padTop: Dp,
    padBottom: Dp,
    spacing: Dp,
) {
    Column(
        modifier = modifier.padding(top = padTop, bottom = padBottom),
        verticalArrangement = Arrangement.spacedBy(spacing),
        horizontalAlignment = Alignment.Start
    ) {
        if (title?.isNotEmpty() == true)
            MediumText(
                text = title,
                color = colorResource(R.color.route_text),
                fontSize = fontSize
            )
        if (subtitle?.isNotEmpty() == true) {
            LightText(
                text = subtitle,
                color = colorResource(R.color.route_text),
                fontSize = 16.sp
            )
        }
    }
}

/**
 * Transit layout for every mode except CYCLE. It uses 21.sp titles with tighter padding and wider
 * spacing. The icons are aligned to the top of their text instead of centered on it.
 * ServiceStatusView is placed between the two text blocks.
 */
@Composable
private fun TransportRouteView(
    mode: TransportMode,
    startTitle: String?,
    startSubtitle: String?,
    endTitle: String?,
    endSubtitle: String?,
    serviceStatus: String?,
    onServiceStatusTapped: (String?, String?) -> Unit
) {
    ConstraintLayout(modifier = Modifier.fillMaxWidth()) {
        // guideline is the RouteLine reference. ServiceStatusView starts at its end, so the status
        // row sits to the right of the line.
        val (
            imageViewA,
            imageViewB,
            guideline,
            startPointTextRef,
            endPointTextRef,
            iconsRowRef
        ) = createRefs()

        val routeColor = colorResource(mode.colorRes)
        Image(
            painter = painterResource(mode.iconRes),
            contentDescription = null,
            modifier = Modifier
                .size(32.dp)
                .constrainAs(imageViewA) {
                    start.linkTo(parent.start, margin = 12.dp)
                    top.linkTo(parent.top)
                }
        )

        StartPoint(
            modifier = Modifier
                .constrainAs(startPointTextRef) {
                    start.linkTo(imageViewA.end, margin = 12.dp)
                    top.linkTo(parent.top)
                    end.linkTo(parent.end)
                    width = Dimension.fillToConstraints
                },
            title = startTitle,
            subtitle = startSubtitle,
            fontSize = 21.sp,
            padTop = 4.dp,
            padBottom = 7.dp,
            spacing = 11.dp
        )

        RouteLine(
            modifier = Modifier
                .constrainAs(guideline) {
                    start.linkTo(parent.start)
                    top.linkTo(imageViewA.bottom)
                    bottom.linkTo(imageViewB.top)
                    height = Dimension.fillToConstraints
                },
            mode = mode
        )

        // Arguments are passed by position: mode, serviceStatus, endTitle, then the tap callback.
        // Reordering the parameters of ServiceStatusView would silently change what it receives.
        ServiceStatusView(
            Modifier
                .constrainAs(iconsRowRef) {
                    start.linkTo(guideline.end)
                    end.linkTo(parent.end)
                    // The margins put 18.dp above the status row and 32.dp below it, between the
                    // start text and the destination text.
                    top.linkTo(startPointTextRef.bottom, margin = 18.dp)
                    bottom.linkTo(endPointTextRef.top, margin = 32.dp)
                    width = Dimension.fillToConstraints
                },
            mode,
            serviceStatus,
            endTitle,
            onServiceStatusTapped
        )

        Image(
            painter = painterResource(R.drawable.ic_route_end),
            contentDescription = null,
            colorFilter = ColorFilter.tint(routeColor),
            modifier = Modifier
                .size(32.dp)
                .constrainAs(imageViewB) {
                    start.linkTo(parent.start, margin = 12.dp)
                    // Aligning to the top of the destination text keeps the marker level with the
                    // title rather than centered on both lines.
                    top.linkTo(endPointTextRef.top)
                }
        )

        // Vertically this block is anchored only to the parent's bottom. No top link is set here.
        DestinationPoint(
            modifier = Modifier
                .constrainAs(endPointTextRef) {
                    start.linkTo(imageViewB.end, margin = 12.dp)
                    bottom.linkTo(parent.bottom)
                    end.linkTo(parent.end)
                    width = Dimension.fillToConstraints
                },
            title = endTitle,
            subtitle = endSubtitle,
            fontSize = 21.sp,
            padTop = 4.dp,
            padBottom = 7.dp,
            spacing = 11.dp
        )
    }
}

/**
 * Public entry point. serviceStatus and onServiceStatusTapped are forwarded only to the transit
 * layout; the cycle layout never receives them.
 */
@Composable
fun CaldeFenView(
    cyclingStopMode: TransportMode,
    startTitle: String?,
    startSubtitle: String?,
    endTitle: String?,
    endSubtitle: String?,
    serviceStatus: String?,
    onServiceStatusTapped: (String?, String?) -> Unit
) {
    // clearAndSetSemantics with an empty block replaces all semantics of the children, so none of
    // the texts or icons inside are exposed individually to accessibility services.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(horizontal = 30.dp, vertical = 12.dp)
            .clearAndSetSemantics { },
        contentAlignment = Alignment.TopStart
    ) {
        // Only TransportMode.CYCLE selects the cycle layout. Any other value, including CABLE_CAR,
        // goes to TransportRouteView.
        if (cyclingStopMode == TransportMode.CYCLE) {
            CycleRouteView(
                mode = cyclingStopMode,
                startTitle = startTitle,
                startSubtitle = startSubtitle,
                endTitle = endTitle,
                endSubtitle = endSubtitle
            )
        } else {
            TransportRouteView(
                mode = cyclingStopMode,
                startTitle = startTitle,
                startSubtitle = startSubtitle,
                endTitle = endTitle,
                endSubtitle = endSubtitle,
                serviceStatus = serviceStatus,
                onServiceStatusTapped = onServiceStatusTapped
            )
        }
    }
}
