/*
 * Slides the leaving screen out to the right through ReturnExitOffset, but only when targetState's
 * route equals exactly LineWithRouteNotificationCreateEdit. Every other destination returns null.
 * A route string with extra text appended would not match.
 */
package notifications

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.slideOutHorizontally
import androidx.navigation.NavBackStackEntry

internal object ReturnExitTransition {
    fun AnimatedContentTransitionScope<NavBackStackEntry>.exitTransition(): ExitTransition? =
        if (targetState.destination.route == "LineWithRouteNotificationCreateEdit") {
            slideOutHorizontally(targetOffsetX = ReturnExitOffset)
        } else null
}
