/*
 * Composes the line-and-route picker from linesState, with selection going to
 * LineRouteSelectedCallback, which stores the line and route ids in scheduleState and pops back to
 * welraLioCreateEdit, and with back handled by navigateUp.
 */
package app.notifications.line

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import app.notification.NotificationsLineUI
import app.notification.WelraLioData

class CreateEditSetupContent(
    private val fragment: CreateEditWelraLioFragment,
    private val linesState: MutableState<List<NotificationsLineUI>>,
    private val navController: NavController,
    private val scheduleState: MutableState<WelraLioData>
) {
    @Composable
    fun content(animatedScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Runs on every composition of this content, asking the fragment's view model to load
        // routes for fragment.routesForSetup.
        fragment.viewModel.loadRoutes(fragment.routesForSetup)
        ChooseLineRouteView(
            linesState.value,
            LineRouteSelectedCallback(navController, scheduleState),
            BackNavigationCallback(navController),
            scheduleState.value
        )
    }
}
