/*
 * Renders the notification list screen for one navigation destination and wires shared state into
 * its callbacks. The fragment, nav controller and MutableState holders passed in are handed on to
 * the action objects, so the new-notification and schedule-selection actions write into the same
 * details, flag and line-id state that any other reader of those holders sees.
 */
package notifications

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import app.notification.WelraLioData

class NotificationContent(
    private val fragment: LineWithRoutesNotificationFragment,
    private val routesSnapshot: MutableState<List<WelraLioData>>,
    private val navController: NavController,
    private val details: MutableState<WelraLioData>,
    private val flag: MutableState<Boolean>,
    private val lineIdState: MutableState<String?>
) {
    @Composable
    fun renderContent(
        scope: AnimatedContentScope,
        backStack: NavBackStackEntry
    ) {
        // The route list is read through getRoutesSnapshot on each recomposition, and the dismiss,
        // new and select callbacks are rebuilt each time, holding only constructor references.
        LineRouteNotificationListView(
            LineWithRoutesNotificationFragment.getRoutesSnapshot(routesSnapshot),
            fragment.isLoaded,
            fragment.lineId,
            ErrorDismissAction(fragment),
            StartNewNotificationAction(navController, details, flag),
            ScheduleSelectionAction(navController, lineIdState, routesSnapshot, fragment, details, flag)
        )
    }
}
