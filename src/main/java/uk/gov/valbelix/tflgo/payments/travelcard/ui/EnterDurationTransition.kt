/*
 * Supplies a navigation enter transition that slides content rightward into view over 350 ms on an
 * accelerating curve, but only when arriving from the selectTravelCardDuration route.
 */
package uk.gov.valbelix.tflgo.payments.travelcard.ui

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

object EnterDurationTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition? {
    @OptIn(ExperimentalAnimationApi::class)
    fun buildEnterTransition(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition? {
        // initialState is the entry being left, so any other previous route, including a null
        // route, returns null and no enter animation is chosen here.
        return if (scope.initialState.destination.route == "selectTravelCardDuration") {
            scope.slideIntoContainer(
                AnimatedContentTransitionScope.SlideDirection.Right,
                animationSpec = tween(350, easing = FastOutLinearInEasing),
            )
        } else null
    }

    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition? =
        buildEnterTransition(scope)
}
