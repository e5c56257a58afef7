/*
 * Builds a scrollable panel for a cycling route: a route title pinned at the top, then an optional
 * feature card, one route row per pair of stops, and a survey footer. CyclingPanelView composes
 * these inside a single LazyColumn. The hidden state decides whether anything below the title is
 * added at all. A tap anywhere on the list is reported through onOuterClick. FeedbackFooter uses
 * the stop count to decide how much space to leave below its button.
 */
package cycling.panel

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import app.res.ColorRes
import app.res.DrawableRes
import app.res.ResIdsFour
import app.transit.CyclingStop
import app.transit.TransportMode
import bottomsheet.ButtonColor
import bottomsheet.ButtonSize
import bottomsheet.FontFamilyHelper
import bottomsheet.TflButtons

private val routeStops: List<CyclingStop> = listOf(
    CyclingStop(
        "", CyclingStop.StopPosition.START,
        null,
        "Greenwich",
        "Greenwich Park",
        null,
        TransportMode.CYCLE,
        null
    ),
    CyclingStop(
        "", CyclingStop.StopPosition.END,
        null,
        "Blackheath",
        "London",
        null,
        TransportMode.CYCLE,
        null
    ),
)

/**
 * Main composable function for displaying the cycling panel
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun CyclingPanelView(
    hidden: MutableState<Boolean> = mutableStateOf(false),
    cornerRadius: Dp = 0.dp,
    backgroundColor: Int = ColorRes.white,
    serviceStatus: ServiceStatus?,
    stops: List<CyclingStop>?,
    origin: String,
    destination: String,
    onFeatureCardMoreButtonTapped: (String) -> Unit,
    onSurveyButtonTapped: () -> Unit,
    onServiceStatusTapped: (String?, String?) -> Unit,
    onOuterClick: () -> Unit
) {
    // The remembered connection is attached to the LazyColumn so that its scroll deltas are shared
    // with an enclosing View-based scrolling parent, instead of the list consuming them on its
    // own.
    val nestedScrollInterop = rememberNestedScrollInteropConnection()

    // Main layout container
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .clip(RoundedCornerShape(cornerRadius, cornerRadius, 0.dp, 0.dp))
            .background(colorResource(backgroundColor))
            .nestedScroll(nestedScrollInterop)
            .pointerInput(Unit) {
                // A tap on any part of the list, including the padding around items, calls
                // onOuterClick.
                detectTapGestures(
                    onTap = {
                        onOuterClick()
                    }
                )
            },
        content = {
            stickyHeader {
                // The sticky header stays pinned while items scroll under it. Its own background
                // fill keeps those items from showing through the title.
                RouteTitle(
                    modifier = Modifier.background(colorResource(backgroundColor)),
                    origin = origin,
                    destination = destination,
                )
            }
            if (!hidden.value) {
                // Feature card, added only when a service status is present
                serviceStatus?.let { status ->
                    item {
                        // This item is added only when serviceStatus is non-null, so a null status
                        // leaves no gap above the route rows.
                        CyclingFeatureCardView(
                            featureType = status,
                            onFeatureCardMoreButtonTapped = onFeatureCardMoreButtonTapped
                        )
                    }
                }

                // Display route diagrams between stops, taken in pairs
                stops?.let { stopList ->
                    val stopPairs = stopList.chunked(2)
                    // chunked(2) pairs consecutive stops, so five stops [A,B,C,D,E] give three
                    // rows: [A,B], [C,D] and [E]. In the last, one-element chunk, first() and
                    // last() are the same stop, so that row uses E as both start and end. An empty
                    // list gives no rows. The start stop's mode and durationText apply to the
                    // whole row.
                    items(
                        count = stopPairs.size,
                        contentType = { null },
                        itemContent = { index ->
                            val pair = stopPairs[index]
                            val start = pair.first()
                            val end = pair.last()
                            CaldeFenView(
                                cyclingStopMode = start.mode,
                                startTitle = start.title,
                                startSubtitle = start.subtitle,
                                endTitle = end.title,
                                endSubtitle = end.subtitle,
                                serviceStatus = start.durationText,
                                onServiceStatusTapped = onServiceStatusTapped
                            )
                        },
                    )
                }

                // Feedback button section at the bottom
                item {
                    // The footer receives the same nullable stops list, because its height depends
                    // on how many stops there are.
                    FeedbackFooter(
                        stops = stops,
                        cornerRadius = cornerRadius,
                        onSurveyButtonTapped = onSurveyButtonTapped,
                    )
                }
            }
        })
}

/**
 * Renders a footer composable displaying survey button.
 * Adjusts footer height based on the number of stops.
 */
@Composable
fun FeedbackFooter(
    modifier: Modifier = Modifier,
    stops: List<CyclingStop>?,
    cornerRadius: Dp,
    onSurveyButtonTapped: () -> Unit,
) {
    // A null list counts as zero stops. Three or more stops give 60.dp, and zero to two stops give
    // 384.dp. For example, four stops give 60.dp and two stops give 384.dp.
    val footerHeight = if((stops?.size?:0)>2) 60.dp else 384.dp
    // The top padding is applied before the background, so the 48.dp gap above the footer shows
    // the panel colour. The rounded bottom corners mirror the panel's rounded top corners.
    ConstraintLayout(modifier = modifier
        .padding(top = 48.dp)
        .background(
            color = colorResource(ColorRes.surface), shape = RoundedCornerShape(
                0.dp, 0.dp, cornerRadius, cornerRadius
            )
        )
        .fillMaxSize()) {
        // The image and the title are both anchored to the parent top, so the title is drawn over
        // the image. The description and the button are then chained down below the title.
        val (title, description, button, icon) = createRefs()

        // Footer image
        Image(
            painter = painterResource(DrawableRes.routeMap),
            contentDescription = null,
            modifier = modifier.constrainAs(icon) {
                // The image spans the full parent width and is scaled with FillWidth to keep its
                // aspect ratio. Its top is offset by -1.dp from the parent top.
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                top.linkTo(parent.top, -1.dp)
                width = Dimension.fillToConstraints
            },
            contentScale = ContentScale.FillWidth
        )

        // Footer title
        FontFamilyHelper.MediumText(
            modifier = modifier
                .constrainAs(title) {
                    // Only the vertical position is constrained: 29.dp below the top of the
                    // footer, which places it over the image.
                    top.linkTo(parent.top, 29.dp)
                }
                .padding(horizontal = 30.dp)
                .semantics {
                    // Marking the title as a heading lets accessibility services jump to it when
                    // navigating by headings.
                    heading()
                }, text = stringResource(id = ResIdsFour.footerTitle),
            color = colorResource(ColorRes.white),
            fontSize = 21.sp
        )

        // Footer description
        FontFamilyHelper.LightText(
            modifier = modifier
                .padding(horizontal = 30.dp)
                .constrainAs(description) {
                    // The description sits 18.dp below the title's bottom, so it moves down when
                    // the title wraps onto more lines.
                    top.linkTo(title.bottom, 18.dp)
                }, text = stringResource(id = ResIdsFour.footerDescription),
            color = colorResource(ColorRes.white),
            fontSize = 18.sp,
        )

        // Button for the survey
        TflButtons.TFLButton(type = ButtonColor.SECONDARY_WHITE,
            size = ButtonSize.SMALL,
            modifier = modifier.constrainAs(button) {
                // The button sits 30.dp from the start and 36.dp below the description. Its bottom
                // margin of footerHeight reserves that much space beneath it, which makes the
                // footer much taller when there are two or fewer stops.
                start.linkTo(parent.start, 30.dp)
                top.linkTo(description.bottom, 36.dp)
                bottom.linkTo(parent.bottom, footerHeight)
            },
            addPadding = true,
            text = stringResource(ResIdsFour.surveyButton),
            onClick = onSurveyButtonTapped)
    }
}

/**
 * Displays the route title (origin, destination).
 */
@Composable
private fun RouteTitle(
    modifier: Modifier = Modifier, origin: String, destination: String
) {
    // The Box fills the width and adds 24.dp above and 12.dp below the title text.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = 24.dp, bottom = 12.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // The origin and destination are joined with a comma, so "Greenwich" and "Blackheath" show
        // as "Greenwich, Blackheath". The end padding is 3.dp wider than the start padding.
        FontFamilyHelper.MediumText(
            modifier = modifier
                .padding(start = 30.dp, top = 8.dp, end = 33.dp, bottom = 8.dp)
                .semantics {
                    // As in the footer, the heading semantics let screen readers find the route
                    // title by heading navigation.
                    heading()
                }, text = "$origin, $destination",
            color = colorResource(ColorRes.textSecondary),
            fontSize = 28.sp,
        )
    }
}
