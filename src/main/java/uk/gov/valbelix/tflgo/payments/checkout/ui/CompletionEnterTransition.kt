/*
 * Builds the enter transition for when navigation starts from "checkoutCompletion". In that case
 * it clears both shared flags and slides the content in from the right by its full width. Any
 * other starting route gets null. The flags are cleared inside the transition function, so they
 * reset whenever navigation asks for this transition, not when the screen composes.
 */
package uk.gov.valbelix.tflgo.payments.checkout.ui

import androidx.navigation.NavBackStackEntry
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.slideInHorizontally
import androidx.compose.runtime.MutableState

class CompletionEnterTransition(
    private val stateFlag: MutableState<Boolean>,
    private val valueFlag: MutableState<Boolean>
) : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition? {
    override fun invoke(
        scope: AnimatedContentTransitionScope<NavBackStackEntry>
    ): EnterTransition? {
        // Fires only when the starting entry's destination route is "checkoutCompletion"; otherwise returns
        // null without clearing either flag.
        return if (scope.initialState.destination.route == "checkoutCompletion") {
            CheckoutActivity.setFlagState(stateFlag, false)
            CheckoutActivity.setFlagValue(valueFlag, false)
            // With a width of 1080 the content starts at x = 1080, one full width past the right
            // edge.
            slideInHorizontally(initialOffsetX = CompletionEnterIdentityOffset)
        } else null
    }

    /**
     * Uses the same route test and flag clearing as invoke and differs only in the offset object
     * it passes.
     */
    fun createEnterTransition(animatedContentTransitionScope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition? {
        return if (animatedContentTransitionScope.initialState.destination.route == "checkoutCompletion") {
            CheckoutActivity.setFlagState(stateFlag, false)
            CheckoutActivity.setFlagValue(valueFlag, false)
            slideInHorizontally(initialOffsetX = IdentityOffsetFunction.instance)
        } else {
            null
        }
    }
}
