/*
 * Starts a new notification: it resets the shared details to blank defaults matching
 * NewNotificationState, sets flag true, then opens the create/edit route. The resets come before
 * navigate, so the values are already in place when that route is opened.
 */
package notifications

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import app.notification.WelraLioData
import app.notification.RouteChoice
import app.notification.RouteOptionsProvider

class StartNewNotificationAction(
    private val navController: NavController,
    private val details: MutableState<WelraLioData>,
    private val flag: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        LineWithRoutesNotificationFragment.setDetails(
            details,
            WelraLioData("", null, RouteChoice.PeakTime, RouteOptionsProvider.Weekdays, null, false)
        )
        // true here, where ScheduleSelectionAction sets false for an existing entry.
        LineWithRoutesNotificationFragment.setFlag(flag, true)
        navController.navigate("LineWithRouteNotificationCreateEdit")
    }
}
