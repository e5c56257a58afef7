/*
 * Supplies a navigation exit transition that slides the outgoing content off to the left over 350
 * ms, speeding up as it goes, only when the next destination is the selectTravelCardDuration
 * route.
 */
package uk.gov.valbelix.tflgo.payments.travelcard.ui

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

object ExitDurationTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition? {
    @OptIn(ExperimentalAnimationApi::class)
    fun buildExitTransition(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition? {
        // targetState is the entry being opened; any other target yields null, so this object sets
        // no exit animation in that case.
        return if (scope.targetState.destination.route == "selectTravelCardDuration") {
            scope.slideOutOfContainer(
                AnimatedContentTransitionScope.SlideDirection.Left,
                animationSpec = tween(350, easing = FastOutLinearInEasing),
            )
        } else null
    }

    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition? =
        buildExitTransition(scope)
}
