/*
 * Chooses the enter animation for a screen by the route being left: coming from the list,
 * schedule-choice or route-choice route, the new screen slides in from the right by its full
 * width, using that route's offset object. Any other origin, including a null route, gets null.
 */
package notifications

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.slideInHorizontally
import androidx.navigation.NavBackStackEntry

object EnterSlideTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition? {
    override fun invoke(ctx: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition? =
        createEnterTransition(ctx)

    private fun createEnterTransition(ctx: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition? =
        when (ctx.initialState.destination.route) {
            "LineWithRouteNotificationList" -> slideInHorizontally(initialOffsetX = ListEnterOffset)
            "LineWithRouteNotificationChooseSchedule" -> slideInHorizontally(initialOffsetX = ChooseScheduleEnterOffset)
            "LineWithRouteNotificationChooseRoute" -> slideInHorizontally(initialOffsetX = ChooseRouteEnterOffset)
            else -> null
        }
}
