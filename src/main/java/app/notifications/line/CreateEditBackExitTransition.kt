package app.notifications.line

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.slideOutHorizontally
import androidx.navigation.NavBackStackEntry

/**
 * Same routes as CreateEditRouteLineExitTransition with the direction reversed. Going there slides this
 * screen off to the right, and otherwise it yields null.
 */
object CreateEditBackExitTransition : Function1<AnimatedContentTransitionScope<NavBackStackEntry>, ExitTransition?> {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition? {
        val route = scope.targetState.destination.route
        val transition = if (route == "welraLioCreateEdit") {
            slideOutHorizontally(targetOffsetX = CreateEditBackExitOffset)
        } else {
            if (route == "welraLioChooseRouteLine") {
                slideOutHorizontally(
                    targetOffsetX = RouteLineBackExitOffset
                )
            } else null
        }
        return transition
    }
}
