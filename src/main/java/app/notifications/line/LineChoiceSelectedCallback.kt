/*
 * Stores a picked RouteChoice as the schedule, then navigates up.
 */
package app.notifications.line

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import app.notification.WelraLioData
import app.notification.RouteChoice

class LineChoiceSelectedCallback(
    private val navController: NavController,
    private val scheduleState: MutableState<WelraLioData>
) : Function1<RouteChoice, Unit> {
    override operator fun invoke(choice: RouteChoice) {
        // copy keeps the other fields, and writing before navigateUp puts the new schedule in the
        // shared state before the previous screen is shown.
        scheduleState.value = scheduleState.value.copy(schedule = choice)
        navController.navigateUp()
    }
}
