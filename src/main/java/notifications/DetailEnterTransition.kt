/*
 * Enter animation used only when leaving the route LineWithRouteNotificationCreateEdit, checked by
 * exact match on initialState. The incoming screen slides in from the left through
 * DetailEnterOffset. Any other origin yields null and no slide.
 */
package notifications

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.slideInHorizontally
import androidx.navigation.NavBackStackEntry

internal object DetailEnterTransition {
    fun AnimatedContentTransitionScope<NavBackStackEntry>.enterTransition(): EnterTransition? =
        if (initialState.destination.route == "LineWithRouteNotificationCreateEdit") {
            slideInHorizontally(initialOffsetX = DetailEnterOffset)
        } else null
}
