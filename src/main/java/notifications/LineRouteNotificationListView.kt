/*
 * Shows the notifications for one line as a sheet-style panel: a rounded card with a toolbar above
 * the shared notificationListView. The line id is turned into UiLineProperties so the list's title
 * can be the line's name. Taps are not handled here; each callback is passed to the toolbar or the
 * list. Scrolling goes through a nested-scroll interop connection, so the Compose content can work
 * with scrolling in an enclosing Android View.
 */
package notifications

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.navigation.ResourceIds
import app.navigation.StringIds
import app.notification.WelraLioData
import bottomsheet.ToolBarWithButtonsView
import uk.gov.valbelix.tflgo.model.enums.UiLineProperties

@Composable
fun LineRouteNotificationListView(
    notifications: List<WelraLioData>,
    isEditable: Boolean,
    lineId: String,
    onBackClicked: () -> Unit,
    onAddWelraLioClicked: () -> Unit,
    onEditWelraLioClicked: (id: String, routeId: String?) -> Unit,
) {

    // Remembered so the same interop connection survives recomposition; it is attached to the
    // Column below so that scroll deltas are shared with the hosting View.
    val nestedScrollInteropConnection = rememberNestedScrollInteropConnection()
    // The list's scroll position is owned here and handed down, so it is kept across
    // recompositions of this screen.
    val scrollState = rememberScrollState()

    // Looked up on every recomposition; only its lineName is used, as the list title.
    val lineProperties = UiLineProperties.fromId(lineId)
    // The 54.dp top padding leaves a gap above the card, so it sits lower than the top of the
    // parent.
    Box(
        modifier = Modifier
            .padding(top = 54.dp)
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {

        // Modifier order matters: clip comes before background, so the background fill gets the
        // rounded top corners; the bottom padding comes after background, so the 20.dp gap is
        // still filled with the background colour.
        Column(
            modifier = Modifier
                .clip(
                    RoundedCornerShape(
                        topStart = 12.dp,
                        topEnd = 12.dp
                    )
                )
                .background(colorResource(StringIds.backgroundColor))
                .padding(bottom = 20.dp)
                .nestedScroll(nestedScrollInteropConnection)
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // The navigation button is hidden and its click does nothing, so the action button,
            // labelled with the subtitle string, is the only way to call onBackClicked from this
            // toolbar.
            ToolBarWithButtonsView(
                modifier = Modifier
                    .background(colorResource(StringIds.backgroundColor))
                    .padding(start = 30.dp, top = 17.dp, end = 30.dp, bottom = 18.dp),
                showNavigation = false,
                navigationText = stringResource(id = ResourceIds.routeNotificationsTitle),
                actionText = stringResource(id = ResourceIds.routeNotificationsSubtitle),
                onNavigationButtonClicked = {},
                onActionClicked = { onBackClicked() },
            )

            // isEditable is passed as visibleInitially, and zero padding is used because the
            // toolbar and card already supply the spacing.
            notificationListView(
                notifications = notifications,
                title = lineProperties.lineName,
                visibleInitially = isEditable,
                paddingValues = PaddingValues(0.dp),
                scrollState = scrollState,
                onAddWelraLioClicked = onAddWelraLioClicked,
                onEditWelraLioClicked = onEditWelraLioClicked
            )

        }
    }
}
