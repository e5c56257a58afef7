package app.notifications.line

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.slideInHorizontally
import androidx.navigation.NavBackStackEntry

/**
 * The route chooser slides in from the right when it is reached from the line chooser or from
 * create/edit.
 */
object ChooseRouteEnterTransition : Function1<AnimatedContentTransitionScope<NavBackStackEntry>, EnterTransition?> {

    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition? {
        return when (scope.initialState.destination.route) {
            "welraLioChooseLine", "welraLioCreateEdit" ->
                slideInHorizontally(initialOffsetX = ChooseRouteLineSlideOffset)
            else -> null
        }
    }
}
