/*
 * Slides the screen in from the left, starting at -width, only when the previous route is
 * welraLioCreateEdit; all other origins yield null.
 */
package app.notifications.line

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.slideInHorizontally
import androidx.navigation.NavBackStackEntry

object CreateEditEnterTransitionOnly {

    fun enterTransition(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition? {
        // A null origin route short-circuits to null, the same as else.
        val initialRoute = scope.initialState.destination.route ?: return null
        return when (initialRoute) {
            "welraLioCreateEdit" ->
                slideInHorizontally(initialOffsetX = CreateEditEnterNegativeOffsetOnly)
            else -> null
        }
    }
}
