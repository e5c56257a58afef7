/*
 * Handles a schedule pick from the list. It writes the chosen schedule id into the shared line-id
 * state, looks for an existing entry matching the fragment's lineId and that state, and on a hit
 * copies the entry into the shared details and sets flag false. It then opens the create/edit
 * route; without a match details and flag keep their earlier values.
 */
package notifications

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import app.notification.WelraLioData

class ScheduleSelectionAction(
    private val navController: NavController,
    private val lineIdState: MutableState<String?>,
    private val routesSnapshot: MutableState<List<WelraLioData>>,
    private val fragment: LineWithRoutesNotificationFragment,
    private val details: MutableState<WelraLioData>,
    private val flag: MutableState<Boolean>
) : (String, String?) -> Unit {
    override fun invoke(lineId: String, scheduleId: String?) {
        onScheduleSelected(lineId, scheduleId)
    }

    private fun onScheduleSelected(lineId: String, scheduleId: String?) {
        // This write must come first, because the lookup below reads the line-id state back.
        LineWithRoutesNotificationFragment.setLineIdState(lineIdState, scheduleId)
        // Find tracked data by line+schedule
        val exists = LineWithRoutesNotificationFragment.getRoutesSnapshot(routesSnapshot).firstOrNull {
            // routeId is compared with the state written above, so a null scheduleId matches only
            // entries whose routeId is null; firstOrNull takes the earliest match, or null if
            // there is none.
            it.id == fragment.lineId && it.routeId == LineWithRoutesNotificationFragment.getLineIdState(lineIdState)
        }
        // A new WelraLioData is built from the match's fields, so details holds a separate object
        // rather than the list entry itself.
        exists?.let { data ->
            LineWithRoutesNotificationFragment.setDetails(
                details,
                WelraLioData(data.id, data.routeId, data.schedule, data.repeat, data.clearAfter, data.isMute)
            )
            // false here, where StartNewNotificationAction sets true, lets readers of flag tell
            // these two paths apart.
            LineWithRoutesNotificationFragment.setFlag(flag, false)
        }
        // Navigation happens whether or not a matching entry was found.
        navController.navigate("LineWithRouteNotificationCreateEdit")
    }
}
