/*
 * Chooses the exit animation from the destination route; both listed routes slide the screen one
 * full width left, and other routes get null.
 */
package app.notifications.line

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.slideOutHorizontally
import androidx.navigation.NavBackStackEntry

object ChooseLineExitTransition {

    fun exitTransition(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition? {
        // A null destination route returns null directly, matching the else result.
        val targetRoute = scope.targetState.destination.route ?: return null
        return when (targetRoute) {
            "welraLioChooseLine" ->
                slideOutHorizontally(targetOffsetX = ChooseLineExitNegativeOffset)
            "welraLioCreateEdit" ->
                slideOutHorizontally(targetOffsetX = CreateEditExitNegativeOffset)
            else -> null
        }
    }
}
