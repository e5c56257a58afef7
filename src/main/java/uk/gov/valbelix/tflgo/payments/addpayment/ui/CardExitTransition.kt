/*
 * Chooses the card screen's exit animation. When heading to paymentCheckDetails, it passes true
 * for the form-enabled and address-valid states and slides the screen out to the left. Other
 * destinations return null.
 */
package uk.gov.valbelix.tflgo.payments.addpayment.ui

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry

private class CardExitTransition(
    private val formEnabledState: MutableState<Boolean>,
    private val billingAddressValidState: MutableState<Boolean>,
) {
    fun buildExitTransition(animatedTransition: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition? {
        // This matches on targetState, the screen being navigated to, whereas the enter
        // transitions match on initialState, the screen being left.
        return if (animatedTransition.targetState.destination.route == "paymentCheckDetails") {
            AddPaymentCardActivity.setFormEnabled(formEnabledState, true)
            AddPaymentCardActivity.setBillingAddressValid(billingAddressValidState, true)
            slideOutHorizontally(targetOffsetX = { -it })
        } else {
            null
        }
    }
}
