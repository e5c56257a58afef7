/*
 * Builds the enter transition for when navigation starts from "checkoutCompletion". It clears both
 * shared flags and slides the content in from the right by its full width, using
 * CompletionEnterIdentityOffsetAlt. The flags change as a side effect whenever this transition is
 * requested.
 */
package uk.gov.valbelix.tflgo.payments.checkout.ui

import androidx.navigation.NavBackStackEntry
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.slideInHorizontally
import androidx.compose.runtime.MutableState

class CompletionEnterTransitionAlt(
    private val stateFlag: MutableState<Boolean>,
    private val valueFlag: MutableState<Boolean>
) : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition? {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition? {
        // Fires only when the starting entry's destination route is "checkoutCompletion"; any other start
        // returns null.
        return if (scope.initialState.destination.route == "checkoutCompletion") {
            CheckoutActivity.setFlagState(stateFlag, false)
            CheckoutActivity.setFlagValue(valueFlag, false)
            // With a width of 720 the content starts at x = 720, just past the right edge.
            slideInHorizontally(initialOffsetX = CompletionEnterIdentityOffsetAlt)
        } else null
    }
}
