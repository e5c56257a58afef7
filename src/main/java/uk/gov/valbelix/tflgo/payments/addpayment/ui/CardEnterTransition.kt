/*
 * Chooses the card screen's enter animation when the user returns from paymentCheckDetails. It
 * passes false for form-enabled and true for address-valid, then slides in from the right. Any
 * other origin gives null.
 */
package uk.gov.valbelix.tflgo.payments.addpayment.ui

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.slideInHorizontally
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry

private class CardEnterTransition(
    private val formEnabledState: MutableState<Boolean>,
    private val billingAddressValidState: MutableState<Boolean>,
) {
    fun buildEnterTransition(animatedTransition: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition? {
        return if (animatedTransition.initialState.destination.route == "paymentCheckDetails") {
            // Unlike the billing transitions, this passes false. Both state calls run as soon as
            // the builder is invoked, not when the animation finishes.
            AddPaymentCardActivity.setFormEnabled(formEnabledState, false)
            AddPaymentCardActivity.setBillingAddressValid(billingAddressValidState, true)
            slideInHorizontally(initialOffsetX = { it })
        } else {
            null
        }
    }
}
