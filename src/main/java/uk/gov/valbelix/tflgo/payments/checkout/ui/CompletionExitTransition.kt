/*
 * Builds the exit transition for when navigation heads to "checkoutCompletion". It clears both
 * shared flags and slides the outgoing content left by its full width. Any other target route gets
 * null. createExitTransition repeats the same test and flag clearing with
 * NegatedOffsetFunction.instance as the offset.
 */
package uk.gov.valbelix.tflgo.payments.checkout.ui

import androidx.navigation.NavBackStackEntry
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.runtime.MutableState

class CompletionExitTransition(
    private val stateFlag: MutableState<Boolean>,
    private val valueFlag: MutableState<Boolean>
) : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition? {
    override fun invoke(
        scope: AnimatedContentTransitionScope<NavBackStackEntry>
    ): ExitTransition? {
        // Tests the destination being navigated to, not the one being left, unlike the enter
        // transitions.
        return if (scope.targetState.destination.route == "checkoutCompletion") {
            CheckoutActivity.setFlagState(stateFlag, false)
            CheckoutActivity.setFlagValue(valueFlag, false)
            // With a width of 1080 the content ends at x = -1080, fully past the left edge.
            slideOutHorizontally(targetOffsetX = CompletionExitNegatedOffset)
        } else null
    }

    fun createExitTransition(animatedContentTransitionScope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition? {
        return if (animatedContentTransitionScope.targetState.destination.route == "checkoutCompletion") {
            CheckoutActivity.setFlagState(stateFlag, false)
            CheckoutActivity.setFlagValue(valueFlag, false)
            slideOutHorizontally(targetOffsetX = NegatedOffsetFunction.instance)
        } else {
            null
        }
    }
}
