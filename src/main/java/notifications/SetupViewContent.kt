package notifications

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.notification.WelraLioData
import app.notification.RouteOptionsProvider
import app.notifications.line.CreateEditNotificationsView

/**
 * Hosts the create/edit screen. Every handler reads or writes the same detailsState and
 * navController passed in here.
 */
internal class SetupViewContent(
    private val detailsState: MutableState<WelraLioData>,
    private val flagState: MutableState<Boolean>,
    private val navController: NavHostController,
    private val fragment: LineWithRoutesNotificationFragment
) {
    @Composable
    fun AnimatedContentScope.SetupViewContent(
        backStackEntry: NavBackStackEntry
    ) {

        val isEdit = isEditOf(flagState)
        // isEdit and routeOptions are read again on each recomposition. The route, schedule and
        // back actions are new objects each time.
        val routeOptions = RouteOptionsProvider.options()

        CreateEditNotificationsView(
            isEdit = isEdit,
            routeOptions = routeOptions,
            onBackClick = PopBackStackAction(navController),
            onRouteSelectClick = NavigateToChooseRouteAction(navController),
            onScheduleSelectClick = NavigateToChooseScheduleAction(navController),
            onRouteIdChanged = remember(detailsState) { SelectRouteHandler(detailsState) },
            onRouteAlertChanged = remember(detailsState) { ToggleFlagHandler(detailsState) },
            onDeleteClick = DeleteNotificationAction(fragment, detailsState),
            onCreateClick = SaveNotificationAction(fragment, detailsState),
            notificationData = getDetails(detailsState)
        )
    }
}
