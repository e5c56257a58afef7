/*
 * Chooses an enter animation based on the route being left. Coming back from
 * "paymentBillingAddress", it sets the two shared flags to true and slides the screen in
 * horizontally. From any other route it returns null, and this class picks no animation.
 */
package uk.gov.valbelix.tflgo.payments.addpayment.ui

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.slideInHorizontally
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry

internal class BillingAddressEnter(
    private val formEnabled: MutableState<Boolean>,
    private val billingAddressValid: MutableState<Boolean>
) : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition? {
    override fun invoke(
        scope: AnimatedContentTransitionScope<NavBackStackEntry>
    ): EnterTransition? =
        if (scope.initialState.destination.route == "paymentBillingAddress") {
            // Both flags are written as a side effect each time this transition is evaluated,
            // before the animation object is returned.
            formEnabled.value = true
            billingAddressValid.value = true
            // BillingAddressExitOffset returns the width itself, so a 1080-pixel-wide screen
            // starts at x = 1080 and slides to 0.
            slideInHorizontally(
                initialOffsetX = BillingAddressExitOffset
            )
        } else {
            null
        }
}
