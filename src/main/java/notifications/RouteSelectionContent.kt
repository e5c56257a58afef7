/*
 * Renders the line-and-route picker. Its composable gets the fragment's view model, asks it to
 * load routes from the snapshot held in routesSnapshotState, and then shows ChooseLineRouteView.
 * That view gets the list from routesState and the current details from detailsState. Selection
 * writes the line and route ids back into detailsState before popping; back only pops.
 */
package notifications

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.notification.WelraLioData
import app.notifications.line.ChooseLineRouteView

internal class RouteSelectionContent(
    private val fragment: LineWithRoutesNotificationFragment,
    private val routesSnapshotState: MutableState<LineRoutesSetSnapshotStateList>,
    private val routesState: MutableState<LineRouteList>,
    private val navController: NavHostController,
    private val detailsState: MutableState<WelraLioData>
) {
    @Composable
    fun AnimatedContentScope.RouteSelectionContent(
        backStackEntry: NavBackStackEntry
    ) {

        // This runs in the composable body, so loadRoutes is called on every composition of this
        // screen, not just once when it opens.
        val viewModel = getViewModelOf(fragment)
        val routesSnapshot = getRoutesSnapshot(routesSnapshotState)
        viewModel.loadRoutes(routesSnapshot)

        // The list shown comes from routesState, a separate state holder from the snapshot passed
        // to loadRoutes.
        val routes = getRoutes(routesState)
        val onRouteSelect = RouteSelectionCallback(navController, detailsState)
        val onDismiss = RouteDismissCallback(navController)
        val notificationData = getDetails(detailsState)

        ChooseLineRouteView(
            lines = routes,
            onRouteSelected = onRouteSelect,
            onBackClicked = onDismiss,
            line = notificationData
        )
    }
}
