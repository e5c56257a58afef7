/*
 * Exit animation used only when navigating to the route LineWithRouteNotificationCreateEdit,
 * matched exactly on targetState. The outgoing screen slides out to the left through
 * DetailExitOffset. For any other destination it returns null.
 */
package notifications

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.slideOutHorizontally
import androidx.navigation.NavBackStackEntry

internal object DetailExitTransition {
    fun AnimatedContentTransitionScope<NavBackStackEntry>.exitTransition(): ExitTransition? =
        if (targetState.destination.route == "LineWithRouteNotificationCreateEdit") {
            slideOutHorizontally(targetOffsetX = DetailExitOffset)
        } else null
}
