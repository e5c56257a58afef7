/*
 * Handles a picked schedule. It stores the choice in detailsState by copying the current details
 * with only schedule changed, then pops back.
 */
package notifications

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import app.notification.WelraLioData
import app.notification.RouteChoice

internal class ChoiceSelectCallback(
    private val navController: NavHostController,
    private val detailsState: MutableState<WelraLioData>
) : (RouteChoice) -> Unit {
    override fun invoke(choice: RouteChoice) {
        // The state is written before popping, so the screen shown next reads the new schedule.
        setDetails(detailsState, getDetails(detailsState).copy(schedule = choice))
        navController.popBackStack()
    }
}
