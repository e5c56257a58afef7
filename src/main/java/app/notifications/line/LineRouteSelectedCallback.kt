package app.notifications.line

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import app.notification.WelraLioData

/**
 * Called with the chosen line id and route id.
 */
class LineRouteSelectedCallback(
    private val navController: NavController,
    private val scheduleState: MutableState<WelraLioData>
) : (String, String) -> Unit {
    override operator fun invoke(lineId: String, routeId: String) {
        // State is stored before popping, so create/edit already holds the new ids when it shows
        // again. Other fields stay as they were.
        scheduleState.value = scheduleState.value.copy(id = lineId, routeId = routeId)
        // Go back to the create/edit screen, keeping it on the back stack
        navController.popBackStack("welraLioCreateEdit", false)
    }
}
