/*
 * Picks how a screen slides in from the route of the entry being left. Each of the three choose
 * routes gets a horizontal slide-in with its own start offset, and any other route yields null.
 */
package app.notifications.line

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.slideInHorizontally
import androidx.navigation.NavBackStackEntry

object ChooseStepEnterTransition : Function1<AnimatedContentTransitionScope<NavBackStackEntry>, EnterTransition?> {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition? {
        // A destination with no route gives null here, which matches no branch and falls to the
        // null result.
        val route = scope.initialState.destination.route
        val transition = when (route) {
            "welraLioChooseLine" -> {
                slideInHorizontally(
                    initialOffsetX = ChooseStepEnterFromLineOffset
                )
            }
            "welraLioChooseSchedule" -> {
                slideInHorizontally(
                    initialOffsetX = ChooseStepEnterFromScheduleOffset
                )
            }
            "welraLioChooseRouteLine" -> {
                slideInHorizontally(
                    initialOffsetX = ChooseStepEnterFromRouteLineOffset
                )
            }
            else -> null
        }
        return transition
    }
}
