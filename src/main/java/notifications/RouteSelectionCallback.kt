/*
 * Takes a picked line id and route id and writes both into a copy of the current details. All
 * other fields stay as they were, and then it pops back.
 */
package notifications

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import app.notification.WelraLioData

internal class RouteSelectionCallback(
    private val navController: NavHostController,
    private val detailsState: MutableState<WelraLioData>
) : (String, String) -> Unit {
    override fun invoke(lineId: String, routeId: String) {
        // Writing before popping lets the screen underneath show the chosen line and route on
        // return.
        setDetails(detailsState, getDetails(detailsState).copy(id = lineId, routeId = routeId))
        navController.popBackStack()
    }
}
