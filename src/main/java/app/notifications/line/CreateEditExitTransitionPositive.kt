/*
 * Slides the screen out to the right, ending at +width, only when navigating to
 * welraLioCreateEdit; any other destination yields null.
 */
package app.notifications.line

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.slideOutHorizontally
import androidx.navigation.NavBackStackEntry

object CreateEditExitTransitionPositive {

    fun exitTransition(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition? {
        // A null destination route returns null before the when is evaluated.
        val targetRoute = scope.targetState.destination.route ?: return null
        return when (targetRoute) {
            "welraLioCreateEdit" ->
                slideOutHorizontally(targetOffsetX = CreateEditExitPositiveOffsetOnly)
            else -> null
        }
    }
}
