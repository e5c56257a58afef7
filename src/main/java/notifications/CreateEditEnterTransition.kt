/*
 * Supplies an enter animation keyed on the screen being left. When initialState's route equals
 * exactly LineWithRouteNotificationCreateEdit, the incoming screen slides in from the right
 * through CreateEditEnterOffset. Any other route returns null, so no slide is set here.
 */
package notifications

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.slideInHorizontally
import androidx.navigation.NavBackStackEntry

internal object CreateEditEnterTransition {
    fun AnimatedContentTransitionScope<NavBackStackEntry>.enterTransition(): EnterTransition? =
        if (initialState.destination.route == "LineWithRouteNotificationCreateEdit") {
            slideInHorizontally(initialOffsetX = CreateEditEnterOffset)
        } else null
}
