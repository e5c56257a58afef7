/*
 * Chooses the slide-in animation from the route being left; both listed routes start the screen
 * one width to the left, and others get null.
 */
package app.notifications.line

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.slideInHorizontally
import androidx.navigation.NavBackStackEntry

object ChooseLineEnterTransition {

    fun enterTransition(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition? {
        // A null origin route returns null at once, the same result as else.
        val initialRoute = scope.initialState.destination.route ?: return null
        return when (initialRoute) {
            "welraLioChooseLine" ->
                slideInHorizontally(initialOffsetX = ChooseLineEnterNegativeOffset)
            "welraLioCreateEdit" ->
                slideInHorizontally(initialOffsetX = CreateEditEnterNegativeOffset)
            else -> null
        }
    }
}
