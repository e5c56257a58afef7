/*
 * Chooses the billing screen's enter animation. It acts only when navigation comes from the
 * paymentBillingAddress route, passing true for both the form-enabled and address-valid states and
 * sliding the screen in from the right. Any other origin returns null.
 */
package uk.gov.valbelix.tflgo.payments.addpayment.ui

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.slideInHorizontally
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry

private class BillingEnterTransition(
    private val formEnabledState: MutableState<Boolean>,
    private val billingAddressValidState: MutableState<Boolean>,
) {
    fun buildEnterTransition(animatedTransition: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition? {
        return if (animatedTransition.initialState.destination.route == "paymentBillingAddress") {
            AddPaymentCardActivity.setFormEnabled(formEnabledState, true)
            AddPaymentCardActivity.setBillingAddressValid(billingAddressValidState, true)
            // The offset lambda receives the full width, so on a 1080 px screen the content starts
            // at x = 1080 and slides to 0.
            slideInHorizontally(initialOffsetX = { it })
        } else {
            null
        }
    }
}
