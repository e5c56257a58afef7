/*
 * Picks the list screen's enter transition from the destination that is being left.
 */
package notifications

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.slideInHorizontally
import androidx.navigation.NavBackStackEntry

// Slides in only when coming back from the create/edit screen
internal class EnterTransitionLambda : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition? {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition? {
        // Only a return from the create/edit route slides in. SlideOffsetLambda starts that slide
        // one full width to the right, so a 1080 px wide screen starts at 1080. Any other source
        // gets null.
        if (scope.initialState.destination.route == "LineWithRouteNotificationCreateEdit")
            return slideInHorizontally(initialOffsetX = SlideOffsetLambda())
        return null
    }
}
