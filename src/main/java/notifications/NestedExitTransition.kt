/*
 * Returns a slide-out to the left, through NestedExitOffset, only when the destination's route
 * equals exactly LineWithRouteNotificationCreateEdit. Otherwise it returns null. The check reads
 * targetState, the entry being navigated to.
 */
package notifications

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.slideOutHorizontally
import androidx.navigation.NavBackStackEntry

internal object NestedExitTransition {
    fun AnimatedContentTransitionScope<NavBackStackEntry>.exitTransition(): ExitTransition? =
        if (targetState.destination.route == "LineWithRouteNotificationCreateEdit") {
            slideOutHorizontally(targetOffsetX = NestedExitOffset)
        } else null
}
