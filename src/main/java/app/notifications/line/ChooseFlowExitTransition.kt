/*
 * Picks an exit animation from the destination route: the three listed routes slide the screen out
 * fully to the left, and any other route returns null.
 */
package app.notifications.line

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.slideOutHorizontally
import androidx.navigation.NavBackStackEntry

object ChooseFlowExitTransition {

    fun exitTransition(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition? {
        val targetRoute = scope.targetState.destination.route
        // A null route matches no string and falls to else; for a 1080-px width each offset gives
        // -1080.
        return when (targetRoute) {
            "welraLioChooseSchedule" ->
                slideOutHorizontally(targetOffsetX = ChooseScheduleExitNegativeOffset)
            "welraLioChooseRouteLine" ->
                slideOutHorizontally(targetOffsetX = ChooseRouteLineExitNegativeOffset)
            "welraLioChooseLine" ->
                slideOutHorizontally(targetOffsetX = ChooseLineExitNegativeOffsetWhen)
            else -> null
        }
    }
}
