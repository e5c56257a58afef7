/*
 * Supplies a navigation enter transition that slides content rightward into view over 350 ms on an
 * accelerating curve, only when the screen being left is the selectTravelCardZone route.
 */
package uk.gov.valbelix.tflgo.payments.travelcard.ui

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

object EnterZoneTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition? {
    @OptIn(ExperimentalAnimationApi::class)
    fun buildEnterTransition(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition? {
        // A mismatched or null previous route makes the comparison false and yields null, leaving
        // the enter animation unset by this object.
        return if (scope.initialState.destination.route == "selectTravelCardZone") {
            scope.slideIntoContainer(
                AnimatedContentTransitionScope.SlideDirection.Right,
                animationSpec = tween(350, easing = FastOutLinearInEasing),
            )
        } else null
    }

    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition? =
        buildEnterTransition(scope)
}
