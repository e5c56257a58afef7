/*
 * Slides a screen in from the right when navigation comes from "welraLioCreateEdit" or
 * "welraLioChooseRouteLine", and yields null for any other source route.
 */
package app.notifications.line

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.slideInHorizontally
import androidx.navigation.NavBackStackEntry

object CreateEditRouteLineEnterTransition : Function1<AnimatedContentTransitionScope<NavBackStackEntry>, EnterTransition?> {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition? {
        val route = scope.initialState.destination.route
        // Both offsets used here return fullWidth. With a width of 1080 the content starts at x =
        // 1080 and slides to 0.
        val transition = if (route == "welraLioCreateEdit") {
            slideInHorizontally(
                initialOffsetX = CreateEditEnterOffset
            )
        } else {
            if (route == "welraLioChooseRouteLine") {
                slideInHorizontally(initialOffsetX = RouteLineEnterOffset)
            } else null
        }
        return transition
    }
}
