/*
 * When the next screen's route is exactly LineWithRouteNotificationCreateEdit, the leaving screen
 * slides out to the right through PreviewExitOffset. Going to any other route returns null. This
 * pairs with a slide-in from the left on the entering side.
 */
package notifications

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.slideOutHorizontally
import androidx.navigation.NavBackStackEntry

internal object PreviewExitTransition {
    fun AnimatedContentTransitionScope<NavBackStackEntry>.exitTransition(): ExitTransition? =
        if (targetState.destination.route == "LineWithRouteNotificationCreateEdit") {
            slideOutHorizontally(targetOffsetX = PreviewExitOffset)
        } else null
}
