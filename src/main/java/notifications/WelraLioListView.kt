/*
 * Shows the full-screen notification list inside a collapsing top app bar that has a back button
 * and a close (cross) button. The bar's scaffold passes its inner padding and scroll behaviour to
 * the shared notificationListView, which also gets the list data and the add and edit callbacks
 * unchanged. The title comes from a fixed string resource, not from a line.
 */
package notifications

import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import app.navigation.ResourceIds
import app.navigation.StringIds
import app.notification.WelraLioData
import bottomsheet.AppBarAction
import bottomsheet.ButtonType
import bottomsheet.CollapsingTopAppBar
import bottomsheet.ScaffoldParams

@Composable
fun WelraLioListView(
    notifications: List<WelraLioData>,
    isEditable: Boolean,
    onBackClicked: () -> Unit,
    onCrossClicked: () -> Unit,
    onAddWelraLioClicked: () -> Unit,
    onEditWelraLioClicked: (id: String, routeId: String?) -> Unit,
) {

    // Remembered here so the bar's collapsed or expanded state is kept across recompositions; the
    // same state is handed to CollapsingTopAppBar.
    val topAppBarState = rememberTopAppBarState()

    // The back and cross buttons only forward to onBackClicked and onCrossClicked. The content
    // lambda gets innerPadding so the list is not drawn under the bar, and it passes
    // scrollBehavior as the list's scrollState so that scrolling the list can collapse the bar.
    CollapsingTopAppBar(
        scaffoldParams = ScaffoldParams(
            backButtonType = AppBarAction.AppBarButton(
                icon = ButtonType.BACK_BUTTON_WHITE,
                text = stringResource(id = ResourceIds.backButtonText),
                description = stringResource(id = ResourceIds.backButtonDescription),
                action = {
                    onBackClicked()
                }
            ),
            actions = listOf(
                AppBarAction.AppBarButton(
                    icon = ButtonType.CROSS_BUTTON_WHITE,
                    text = stringResource(id = ResourceIds.closeButtonText),
                    description = stringResource(id = ResourceIds.closeButtonDescription),
                    action = {
                        onCrossClicked()
                    }
                )
            )
        ),
        containerColor = colorResource(StringIds.backgroundColor),
        topAppBarState = topAppBarState,
        content = { innerPadding, scrollBehavior ->
            notificationListView(
                notifications = notifications,
                title = stringResource(id = ResourceIds.garleRioTitle),
                visibleInitially = isEditable,
                paddingValues = innerPadding,
                scrollState = scrollBehavior,
                onAddWelraLioClicked = onAddWelraLioClicked,
                onEditWelraLioClicked = onEditWelraLioClicked
            )
        }
    )

}
