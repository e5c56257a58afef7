/*
 * Chooses the billing screen's exit animation. When the destination is paymentCheckDetails, it
 * passes true for the form-enabled and address-valid states and slides the screen out to the left.
 * Other destinations get null.
 */
package uk.gov.valbelix.tflgo.payments.addpayment.ui

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry

private class BillingExitTransition(
    private val formEnabledState: MutableState<Boolean>,
    private val billingAddressValidState: MutableState<Boolean>,
) {
    fun buildExitTransition(animatedTransition: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition? {
        return if (animatedTransition.targetState.destination.route == "paymentCheckDetails") {
            AddPaymentCardActivity.setFormEnabled(formEnabledState, true)
            AddPaymentCardActivity.setBillingAddressValid(billingAddressValidState, true)
            // Negating the width moves the screen one full width to the left, for example to x =
            // -1080 on a 1080 px screen.
            slideOutHorizontally(targetOffsetX = { -it })
        } else {
            null
        }
    }
}
