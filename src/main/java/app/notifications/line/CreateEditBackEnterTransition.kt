package app.notifications.line

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.slideInHorizontally
import androidx.navigation.NavBackStackEntry

/**
 * Same routes as CreateEditRouteLineEnterTransition with the direction reversed. Leaving those routes
 * slides this screen in from the left, and others yield null.
 */
object CreateEditBackEnterTransition : Function1<AnimatedContentTransitionScope<NavBackStackEntry>, EnterTransition?> {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition? {
        val route = scope.initialState.destination.route
        val transition = if (route == "welraLioCreateEdit") {
            slideInHorizontally(
                initialOffsetX = CreateEditBackEnterOffset
            )
        } else {
            if (route == "welraLioChooseRouteLine") {
                slideInHorizontally(initialOffsetX = RouteLineBackEnterOffset)
            } else null
        }
        return transition
    }
}
