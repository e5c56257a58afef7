/*
 * Slides the screen in from the right, starting at +width, only when arriving from the
 * welraLioCreateEdit route; every other origin yields null.
 */
package app.notifications.line

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.slideInHorizontally
import androidx.navigation.NavBackStackEntry

object CreateEditEnterTransition {

    fun enterTransition(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition? {
        // A null origin route returns null before the when is reached.
        val initialRoute = scope.initialState.destination.route ?: return null
        return when (initialRoute) {
            "welraLioCreateEdit" ->
                slideInHorizontally(initialOffsetX = CreateEditEnterPositiveOffset)
            else -> null
        }
    }
}
