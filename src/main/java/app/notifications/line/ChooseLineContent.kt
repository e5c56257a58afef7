/*
 * Composes the schedule-choice sheet from RouteChoice.choices, writing a pick into the shared
 * scheduleState and closing via navigateUp.
 */
package app.notifications.line

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import app.notification.WelraLioData
import app.notification.RouteChoice

class ChooseLineContent(
    private val navController: NavController,
    private val scheduleState: MutableState<WelraLioData>
) {
    @Composable
    fun content(animatedScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Reading scheduleState.value here subscribes this composition, so it redraws when a
        // callback replaces the state.
        ChooseScheduleView(
            RouteChoice.choices,
            LineChoiceSelectedCallback(navController, scheduleState),
            CloseSheetCallback(navController),
            scheduleState.value
        )
    }
}
