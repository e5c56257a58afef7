/*
 * Replaces the held data with a copy whose mute field is the flag passed in, and every other field
 * keeps its current value.
 */
package app.notifications.line

import androidx.compose.runtime.MutableState
import app.notification.WelraLioData

internal class EnabledChangeHandler(
    private val notificationDetails: MutableState<WelraLioData>,
) : Function1<Boolean, Unit> {
    override fun invoke(repeatFlag: Boolean) {
        CreateEditWelraLioFragment.setScheduleValue(
            notificationDetails,
            CreateEditWelraLioFragment.getScheduleValue(notificationDetails).copy(mute = repeatFlag)
        )
    }
}
