/*
 * Pushes the "welraLioChooseSchedule" destination onto the given NavHostController each time this
 * callback is invoked.
 */
package app.notifications.line

import androidx.navigation.NavHostController

internal class ChooseScheduleAction(private val navController: NavHostController) : Function0<Unit> {
    override fun invoke() {
    navController.navigate("welraLioChooseSchedule")
}
}
