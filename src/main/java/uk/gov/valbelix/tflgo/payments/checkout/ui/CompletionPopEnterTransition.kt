/*
 * Supplies the pop-enter animation for a screen shown again after leaving the completion screen.
 * On that path it passes false to CheckoutActivity's setters for the two flags it holds.
 */
package uk.gov.valbelix.tflgo.payments.checkout.ui

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.slideInHorizontally
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry

class CompletionPopEnterTransition(
    private val flagState: MutableState<Boolean>,
    private val flagValue: MutableState<Boolean>
) {
    /**
     * Same rule as CompletionEnterTransition: only entries from "checkoutCompletion" clear both
     * flags and slide in from the right; others get null.
     */
    fun createEnterTransition(animatedContentTransitionScope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition? {
        // On a pop, initialState is the entry being removed, so this matches when returning from
        // the completion screen.
        return if (animatedContentTransitionScope.initialState.destination.route == "checkoutCompletion") {
            CheckoutActivity.setFlagState(flagState, false)
            CheckoutActivity.setFlagValue(flagValue, false)
            slideInHorizontally(initialOffsetX = IdentityOffsetFunctionPop.instance)
        } else {
            null
        }
    }
}
