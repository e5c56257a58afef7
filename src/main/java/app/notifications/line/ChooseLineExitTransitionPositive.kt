/*
 * For either listed destination route the screen slides one full width right, e.g. to +1080 px at
 * a 1080-px width; other routes get null.
 */
package app.notifications.line

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.slideOutHorizontally
import androidx.navigation.NavBackStackEntry

object ChooseLineExitTransitionPositive {

    fun exitTransition(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition? {
        // A null destination route returns null directly, like the else branch.
        val targetRoute = scope.targetState.destination.route ?: return null
        return when (targetRoute) {
            "welraLioChooseLine" ->
                slideOutHorizontally(targetOffsetX = ChooseLineExitPositiveOffset)
            "welraLioCreateEdit" ->
                slideOutHorizontally(targetOffsetX = CreateEditExitPositiveOffset)
            else -> null
        }
    }
}
