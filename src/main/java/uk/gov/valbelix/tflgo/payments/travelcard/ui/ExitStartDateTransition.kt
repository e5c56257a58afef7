/*
 * Supplies a navigation exit transition that slides the outgoing content off to the left over 350
 * ms, speeding up as it goes, only when heading to the selectTravelCardStartDate route.
 */
package uk.gov.valbelix.tflgo.payments.travelcard.ui

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

object ExitStartDateTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition? {
    @OptIn(ExperimentalAnimationApi::class)
    fun buildExitTransition(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition? {
        // The route checked is the destination being opened; any other or null route returns null,
        // so no exit animation comes from here.
        return if (scope.targetState.destination.route == "selectTravelCardStartDate") {
            scope.slideOutOfContainer(
                AnimatedContentTransitionScope.SlideDirection.Left,
                animationSpec = tween(350, easing = FastOutLinearInEasing),
            )
        } else null
    }

    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition? =
        buildExitTransition(scope)
}
