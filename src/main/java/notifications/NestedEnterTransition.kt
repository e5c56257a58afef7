/*
 * Returns a slide-in from the right, through NestedEnterOffset, only when the screen being left
 * has the exact route LineWithRouteNotificationCreateEdit. Any other initialState route gives
 * null, so this function adds no animation.
 */
package notifications

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.slideInHorizontally
import androidx.navigation.NavBackStackEntry

internal object NestedEnterTransition {
    fun AnimatedContentTransitionScope<NavBackStackEntry>.enterTransition(): EnterTransition? =
        if (initialState.destination.route == "LineWithRouteNotificationCreateEdit") {
            slideInHorizontally(initialOffsetX = NestedEnterOffset)
        } else null
}
