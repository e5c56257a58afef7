/*
 * Opens the schedule chooser destination of the fragment's NavHost when invoked.
 */
package notifications

import androidx.navigation.NavHostController

internal class NavigateToChooseScheduleAction(val navController: NavHostController): Function0<Unit> {
    override fun invoke() {
        navController.navigate("LineWithRouteNotificationChooseSchedule")
    }
}
