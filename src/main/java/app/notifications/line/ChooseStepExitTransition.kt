/*
 * Picks how a screen slides out from the route being navigated to. The three choose routes each
 * get a horizontal slide-out, and any other route, or none, yields null.
 */
package app.notifications.line

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.slideOutHorizontally
import androidx.navigation.NavBackStackEntry

object ChooseStepExitTransition : Function1<AnimatedContentTransitionScope<NavBackStackEntry>, ExitTransition?> {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition? {
        val route = scope.targetState.destination.route
        val transition = when (route) {
            "welraLioChooseLine" -> {
                // All three offsets return fullWidth. On a 1080-pixel-wide screen the outgoing
                // content moves from x = 0 to x = 1080, off the right edge.
                slideOutHorizontally(
                    targetOffsetX = ChooseLineSlideOffset
                )
            }
            "welraLioChooseSchedule" -> {
                slideOutHorizontally(
                    targetOffsetX = ChooseScheduleSlideOffset
                )
            }
            "welraLioChooseRouteLine" -> {
                slideOutHorizontally(
                    targetOffsetX = ChooseRouteLineSlideOffset
                )
            }
            else -> null
        }
        return transition
    }
}
