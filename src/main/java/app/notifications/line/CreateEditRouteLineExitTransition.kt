/*
 * Slides a screen out to the left when navigation goes to "welraLioCreateEdit" or
 * "welraLioChooseRouteLine", and yields null for any other target route.
 */
package app.notifications.line

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.slideOutHorizontally
import androidx.navigation.NavBackStackEntry

object CreateEditRouteLineExitTransition : Function1<AnimatedContentTransitionScope<NavBackStackEntry>, ExitTransition?> {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition? {
        val route = scope.targetState.destination.route
        // Both offsets return minus fullWidth. With a width of 1080 the content moves from x = 0
        // to x = -1080.
        val transition = if (route == "welraLioCreateEdit") {
            slideOutHorizontally(
                targetOffsetX = CreateEditExitOffset
            )
        } else {
            if (route == "welraLioChooseRouteLine") {
                slideOutHorizontally(targetOffsetX = RouteLineExitOffset)
            } else null
        }
        return transition
    }
}
