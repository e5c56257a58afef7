/*
 * Chooses the exit animation when the back stack is popped, by the route being returned to: toward
 * the list, schedule-choice or route-choice route, the popped screen slides off to the right by
 * its full width. Any other target gets null.
 */
package notifications

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.slideOutHorizontally
import androidx.navigation.NavBackStackEntry

object PopExitSlideTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition? {
    override fun invoke(ctx: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition? =
        createPopExitTransition(ctx)

    private fun createPopExitTransition(ctx: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition? =
        when (ctx.targetState.destination.route) {
            "LineWithRouteNotificationList" -> slideOutHorizontally(targetOffsetX = ListPopExitOffset)
            "LineWithRouteNotificationChooseSchedule" -> slideOutHorizontally(targetOffsetX = ChooseSchedulePopExitOffset)
            "LineWithRouteNotificationChooseRoute" -> slideOutHorizontally(targetOffsetX = ChooseRoutePopExitOffset)
            else -> null
        }
}
