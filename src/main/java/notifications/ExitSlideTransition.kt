/*
 * Chooses the exit animation for the outgoing screen by the route being opened: toward the list,
 * schedule-choice or route-choice route it slides off to the left by its full width. Any other
 * target, including a null route, gets null.
 */
package notifications

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.slideOutHorizontally
import androidx.navigation.NavBackStackEntry

object ExitSlideTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition? {
    override fun invoke(ctx: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition? =
        createExitTransition(ctx)

    private fun createExitTransition(ctx: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition? =
        when (ctx.targetState.destination.route) {
            "LineWithRouteNotificationList" -> slideOutHorizontally(targetOffsetX = ListExitOffset)
            "LineWithRouteNotificationChooseSchedule" -> slideOutHorizontally(targetOffsetX = ChooseScheduleExitOffset)
            "LineWithRouteNotificationChooseRoute" -> slideOutHorizontally(targetOffsetX = ChooseRouteExitOffset)
            else -> null
        }
}
