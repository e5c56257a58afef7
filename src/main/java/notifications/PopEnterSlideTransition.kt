/*
 * Chooses the enter animation when the back stack is popped, by the route being left: from the
 * list, schedule-choice or route-choice route, the revealed screen slides in from the left by its
 * full width. Any other origin, including a null route, gets null.
 */
package notifications

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.slideInHorizontally
import androidx.navigation.NavBackStackEntry

object PopEnterSlideTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition? {
    override fun invoke(ctx: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition? =
        createPopEnterTransition(ctx)

    private fun createPopEnterTransition(ctx: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition? =
        when (ctx.initialState.destination.route) {
            "LineWithRouteNotificationList" -> slideInHorizontally(initialOffsetX = ListPopEnterOffset)
            "LineWithRouteNotificationChooseSchedule" -> slideInHorizontally(initialOffsetX = ChooseSchedulePopEnterOffset)
            "LineWithRouteNotificationChooseRoute" -> slideInHorizontally(initialOffsetX = ChooseRoutePopEnterOffset)
            else -> null
        }
}
