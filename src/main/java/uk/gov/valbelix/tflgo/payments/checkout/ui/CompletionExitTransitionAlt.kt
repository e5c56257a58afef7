/*
 * Builds the exit transition for when the target route is "checkoutCompletion". It clears both
 * shared flags and slides the outgoing content left by its full width, using
 * CompletionExitNegatedOffsetAlt. Any other target route gets null and leaves the flags unchanged.
 */
package uk.gov.valbelix.tflgo.payments.checkout.ui

import androidx.navigation.NavBackStackEntry
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.runtime.MutableState

class CompletionExitTransitionAlt(
    private val stateFlag: MutableState<Boolean>,
    private val valueFlag: MutableState<Boolean>
) : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition? {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition? {
        // With a width of 720 the target offset is -720, so the content leaves entirely to the
        // left.
        return if (scope.targetState.destination.route == "checkoutCompletion") {
            CheckoutActivity.setFlagState(stateFlag, false)
            CheckoutActivity.setFlagValue(valueFlag, false)
            slideOutHorizontally(targetOffsetX = CompletionExitNegatedOffsetAlt)
        } else null
    }
}
