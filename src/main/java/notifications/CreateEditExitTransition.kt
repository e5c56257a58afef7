/*
 * Supplies an exit animation keyed on the screen being opened. Only when targetState's route
 * equals exactly LineWithRouteNotificationCreateEdit does the outgoing screen slide out to the
 * left through CreateEditExitOffset. Otherwise it returns null.
 */
package notifications

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.slideOutHorizontally
import androidx.navigation.NavBackStackEntry

internal object CreateEditExitTransition {
    fun AnimatedContentTransitionScope<NavBackStackEntry>.exitTransition(): ExitTransition? =
        if (targetState.destination.route == "LineWithRouteNotificationCreateEdit") {
            slideOutHorizontally(targetOffsetX = CreateEditExitOffset)
        } else null
}
