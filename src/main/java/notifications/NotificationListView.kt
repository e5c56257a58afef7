/*
 * Renders a scrollable screen of notification cards with Compose: a heading, a progress bar that
 * fades in and out, one card for each WelraLioData entry, and a final card for adding a new one.
 * notificationListView lays these out in a single scrolling Column. It hands each entry to
 * welraLioItem and the add action to addWelraLioButton. Clicks are passed back to the caller
 * through its two callbacks. Each entry card takes its line name and colours from
 * UiLineProperties, looked up by the notification id, and a muted entry swaps to a shared muted
 * background and the primary text colour.
 */
package notifications

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import app.welralio.LineGroup
import app.navigation.DrawableIds
import app.navigation.ResourceIds
import app.navigation.StringIds
import app.notification.WelraLioData
import bottomsheet.FontFamilyHelper
import uk.gov.valbelix.tflgo.model.enums.UiLineProperties

/**
 * Edit clicks report the notification id and its nullable routeId. The caller owns the scroll
 * state and the content padding.
 */
@Composable
fun notificationListView(
    notifications: List<WelraLioData>,
    title: String,
    visibleInitially: Boolean,
    paddingValues: PaddingValues,
    scrollState: ScrollState,
    onAddWelraLioClicked: () -> Unit,
    onEditWelraLioClicked: (String, String?) -> Unit
){
    // remember is keyed on visibleInitially, so a later value passed by the caller shows or hides
    // the progress bar.
    var isVisible by remember(visibleInitially) { mutableStateOf(visibleInitially) }
    // Padding is applied before verticalScroll, so the insets stay outside the scrolled content.
    // Every card is composed at once, because this is a plain Column and not a lazy list.
    Column(
        modifier = Modifier
            .padding(paddingValues)
            .verticalScroll(scrollState)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The heading semantics let accessibility services treat the title as a heading and
        // navigate to it.
        FontFamilyHelper.MediumText(
            text = title,
            modifier = Modifier
                .padding(start = 30.dp, end = 30.dp, top = 20.dp)
                .wrapContentWidth()
                .semantics { heading() },
            color = colorResource(id = StringIds.textPrimary),
            fontSize = 28.sp
        )
        // The bar fades in and out over 500 ms each way. After it has faded out, it takes no
        // space, so the cards below move up.
        AnimatedVisibility(
            visible = isVisible,
            enter = fadeIn(animationSpec = tween(500)),
            exit = fadeOut(animationSpec = tween(500)),
            content = {
                LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
            }
        )
        // Cards appear in list order. An empty list leaves only the title, the progress bar and
        // the add card.
        for (notification in notifications) {
            welraLioItem(
                notification = notification,
                modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 12.dp),
                onEditClicked = { lineId, routeId -> onEditWelraLioClicked(lineId, routeId) }
            )
        }
        // The add card always comes after every notification card.
        addWelraLioButton(
            modifier = Modifier.padding(
                start = 16.dp,
                end = 16.dp,
                top = 12.dp
            ),
            onClick = {
                onAddWelraLioClicked()
            }
        )
    }
}

@Composable
private fun addWelraLioButton(modifier: Modifier, onClick: () -> Unit) {
    // composed is needed because the clickable calls remember for its MutableInteractionSource,
    // and remember only works inside composition. Each button gets its own source.
    Column(
        modifier = modifier
            // Click without ripple indication
            .composed {
                clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) { onClick() }
            }
            .fillMaxWidth()
            .height(132.dp)
            .background(
                colorResource(id = StringIds.addWelraLioBackground),
                shape = RoundedCornerShape(18.dp)
            ),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The empty content description makes screen readers skip the icon; the text below labels
        // the card.
        Image(
            painter = painterResource(id = DrawableIds.addWelraLioIcon),
            contentDescription = "",
            modifier = Modifier.wrapContentSize()
        )
        FontFamilyHelper.MediumText(
            text = stringResource(id = ResourceIds.addWelraLioText),
            modifier = Modifier
                .wrapContentSize()
                .padding(top = 6.dp),
            color = colorResource(id = StringIds.textPrimary),
            fontSize = 16.sp
        )
    }
}

@Composable
private fun welraLioItem(
    notification: WelraLioData,
    modifier: Modifier,
    onEditClicked: (String, String?) -> Unit
) {
    // All display data for the card, such as the line name and colours, comes from this lookup on
    // notification.id.
    val uiLineProperties: UiLineProperties = UiLineProperties.fromId(notification.id)

    // The minimum height of 132 dp matches the add card's fixed height, but an entry card can grow
    // taller when its text needs more room.
    val composableModifier = modifier
        .fillMaxWidth()
        .defaultMinSize(minHeight = 132.dp)
        .background(
            colorResource(
                id = if (notification.mute)
                    StringIds.mutedLineBackground else uiLineProperties.lineColour
            ),
            shape = RoundedCornerShape(18.dp)
        )
        // Click without ripple indication
        .composed {
            clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) {
                // routeId is passed through even when it is null, so the edit screen can tell a
                // whole-line notification from a route-specific one.
                onEditClicked(notification.id, notification.routeId)
            }
        }

    val lineName = uiLineProperties.lineName
    // This one colour is used for every text in the card. For example, a muted card uses
    // textPrimary on the muted background instead of the line's status text colour.
    val lineColour = colorResource(
        id = if (notification.mute)
            StringIds.textPrimary else uiLineProperties.lineTextStatusColour
    )
    val selectedSchedule = notification.schedule
    // Both labels are resolved from resource ids carried on the schedule and repeat values.
    val selectedScheduleText = stringResource(id = selectedSchedule.labelResId)
    val selectedRepeat = notification.repeat
    val selectedRepeatText = stringResource(id = selectedRepeat.labelId)

    ConstraintLayout(
        modifier = composableModifier
    ) {
        // muteRef is only laid out when the notification is muted, and lineStatusRef only when a
        // routeId is present.
        val (lineNameRef, muteRef, daysOfWeekAndNotificationsColumn, lineStatusRef) = createRefs()

        FontFamilyHelper.MediumText(
            text = lineName,
            modifier = Modifier
                .constrainAs(lineNameRef) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                }
                .wrapContentSize()
                .padding(start = 14.dp, top = 19.dp),
            color = lineColour,
            fontSize = 24.sp
        )

        // The mute icon is pinned to the top-end corner, across from the line name.
        if (notification.mute) {
            Image(
                painter = painterResource(id = DrawableIds.muteIcon),
                contentDescription = "",
                modifier = Modifier
                    .constrainAs(muteRef) {
                        top.linkTo(parent.top)
                        end.linkTo(parent.end)
                    }
                    .padding(top = 15.dp, end = 9.dp)
                    .wrapContentSize()
            )
        }

        // The route row is composed only for notifications that have a routeId.
        notification.routeId?.let { routeId ->
            val currentRoute = LineGroup.values().find { it.route.routeId == routeId }
            // If no group matches, the label is an empty string, but the row is still composed
            // with its top padding.
            val routeLabel = currentRoute?.route?.name ?: ""
            FontFamilyHelper.RegularText(
                text = routeLabel,
                modifier = Modifier
                    .constrainAs(lineStatusRef) {
                        top.linkTo(lineNameRef.bottom)
                        start.linkTo(parent.start)
                    }
                    .wrapContentSize()
                    .padding(start = 14.dp, top = 6.dp),
                color = lineColour,
                fontSize = 18.sp
            )
        }

        Column(
            modifier = Modifier
                .constrainAs(daysOfWeekAndNotificationsColumn) {
                    start.linkTo(parent.start)
                    // lineStatusRef is only constrained when routeId is non-null, because only
                    // that branch calls constrainAs on it; without a route the column follows the
                    // line name.
                    top.linkTo(if (notification.routeId != null) lineStatusRef.bottom else lineNameRef.bottom)
                    // The column is tied both to the anchor above and to the parent bottom. When
                    // the card is taller than its content, ConstraintLayout centres the column
                    // between those two points.
                    bottom.linkTo(parent.bottom)
                }
                .padding(start = 14.dp, top = 9.dp, bottom = 19.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The repeat label comes before the schedule label.
            FontFamilyHelper.LightText(
                text = selectedRepeatText,
                modifier = Modifier.wrapContentSize(),
                color = lineColour,
                fontSize = 16.sp
            )
            FontFamilyHelper.LightText(
                text = selectedScheduleText,
                modifier = Modifier.wrapContentSize(),
                color = lineColour,
                fontSize = 16.sp
            )
        }
    }
}
