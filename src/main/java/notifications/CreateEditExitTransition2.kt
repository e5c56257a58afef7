/*
 * Supplies an exit animation for a navigation change: only when the destination being opened is
 * the create/edit route does the outgoing screen slide off to the left; every other target gets
 * null.
 */
package notifications

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.slideOutHorizontally
import androidx.navigation.NavBackStackEntry

object CreateEditExitTransition2 : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition? {
    override fun invoke(ctx: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition? =
        createExitTransition(ctx)

    private fun createExitTransition(ctx: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition? =
        if (ctx.targetState.destination.route == "LineWithRouteNotificationCreateEdit")
            /**
             * The offset is minus the screen's own width, so a 1080-pixel-wide screen ends at
             * -1080, fully hidden.
             */
            slideOutHorizontally(targetOffsetX = { -it }) else null
}
