/*
 * Stores the chosen RouteOptionsProvider entry in the repeat field of the held data. It replaces
 * the state value with a copy, so the other fields stay unchanged, and invoke only forwards to
 * onSelectionChanged.
 */
package app.notifications.line

import androidx.compose.runtime.MutableState
import app.notification.WelraLioData
import app.notification.RouteOptionsProvider

internal class LineSelectionHandler(
    private val notificationDetails: MutableState<WelraLioData>,
) : Function1<RouteOptionsProvider, Unit> {
    override fun invoke(newLineSelection: RouteOptionsProvider) {
    onSelectionChanged(newLineSelection)
}

    private fun onSelectionChanged(newLineSelection: RouteOptionsProvider) {
        CreateEditWelraLioFragment.setScheduleValue(
            notificationDetails,
            CreateEditWelraLioFragment.getScheduleValue(notificationDetails).copy(repeat = newLineSelection)
        )
    }
}
