package app.notifications.line

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import app.notification.WelraLioData
import uk.gov.valbelix.tflgo.entities.Lines

/**
 * Composable body for the line chooser. The Overground goes on to its route chooser; any other
 * line is stored without a route and create/edit shows again.
 */
class ChooseLineRouteContent(
    private val fragment: CreateEditWelraLioFragment,
    private val navController: NavController,
    private val scheduleState: MutableState<WelraLioData>
) {
    @Composable
    fun content(animatedScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        ChooseLineView(
            fragment.lines,
            { lineId ->
                if (lineId == Lines.Overground.id) {
                    navController.navigate("welraLioChooseRouteLine")
                } else {
                    scheduleState.value = scheduleState.value.copy(id = lineId, routeId = null)
                    navController.popBackStack("welraLioCreateEdit", false)
                }
            },
            BackNavigationCallback(navController),
            scheduleState.value
        )
    }
}
