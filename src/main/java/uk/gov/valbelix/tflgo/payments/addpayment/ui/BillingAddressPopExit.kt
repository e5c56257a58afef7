/*
 * Chooses the pop-exit animation. When the pop targets "paymentBillingAddress", it sets both
 * shared flags to true and slides out horizontally. It returns null for other target routes.
 */
package uk.gov.valbelix.tflgo.payments.addpayment.ui

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry

class BillingAddressPopExit(
    private val formEnabled: MutableState<Boolean>,
    private val billingAddressValid: MutableState<Boolean>
) : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition? {
    override fun invoke(
        scope: AnimatedContentTransitionScope<NavBackStackEntry>
    ): ExitTransition? =
        if (scope.targetState.destination.route == "paymentBillingAddress") {
            formEnabled.value = true
            billingAddressValid.value = true
            // BillingAddressPopExitOffset negates the width, so a 1080-pixel screen slides from 0
            // to x = -1080, off the left edge.
            slideOutHorizontally(
                targetOffsetX = BillingAddressPopExitOffset
            )
        } else {
            null
        }
}
