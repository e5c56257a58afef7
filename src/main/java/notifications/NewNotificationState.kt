/*
 * Creates a state holding a blank notification: empty id, null routeId, PeakTime, Weekdays, null,
 * and false, the same values StartNewNotificationAction resets details to.
 */
package notifications

import androidx.compose.runtime.MutableState
import app.notification.WelraLioData
import app.notification.RouteChoice
import app.notification.RouteOptionsProvider

object NewNotificationState : () -> MutableState<WelraLioData> {
    override fun invoke(): MutableState<WelraLioData> =
        androidx.compose.runtime.mutableStateOf(
            WelraLioData("", null, RouteChoice.PeakTime, RouteOptionsProvider.Weekdays, null, false)
        )
}
