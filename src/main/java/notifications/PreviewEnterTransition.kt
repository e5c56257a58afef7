/*
 * When the previous screen's route is exactly LineWithRouteNotificationCreateEdit, the entering
 * screen slides in from the left through PreviewEnterOffset. Coming from any other route returns
 * null, so no slide is chosen here.
 */
package notifications

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.slideInHorizontally
import androidx.navigation.NavBackStackEntry

internal object PreviewEnterTransition {
    fun AnimatedContentTransitionScope<NavBackStackEntry>.enterTransition(): EnterTransition? =
        if (initialState.destination.route == "LineWithRouteNotificationCreateEdit") {
            slideInHorizontally(initialOffsetX = PreviewEnterOffset)
        } else null
}
