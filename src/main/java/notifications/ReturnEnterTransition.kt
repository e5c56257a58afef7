/*
 * Slides the entering screen in from the left through ReturnEnterOffset, but only when
 * initialState's route equals exactly LineWithRouteNotificationCreateEdit. Every other origin
 * returns null and gets no slide from this function.
 */
package notifications

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.slideInHorizontally
import androidx.navigation.NavBackStackEntry

internal object ReturnEnterTransition {
    fun AnimatedContentTransitionScope<NavBackStackEntry>.enterTransition(): EnterTransition? =
        if (initialState.destination.route == "LineWithRouteNotificationCreateEdit") {
            slideInHorizontally(initialOffsetX = ReturnEnterOffset)
        } else null
}
