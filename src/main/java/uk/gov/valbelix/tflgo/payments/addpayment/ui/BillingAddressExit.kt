/*
 * Chooses an exit animation based on the route being entered. Heading to "paymentBillingAddress",
 * it sets both shared flags to true and slides the current screen out horizontally. For any other
 * target it returns null.
 */
package uk.gov.valbelix.tflgo.payments.addpayment.ui

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry

internal class BillingAddressExit(
    private val formEnabled: MutableState<Boolean>,
    private val billingAddressValid: MutableState<Boolean>
) : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition? {
    override fun invoke(
        scope: AnimatedContentTransitionScope<NavBackStackEntry>
    ): ExitTransition? =
        // Only animate when leaving for the billing address screen.
        if (scope.targetState.destination.route == "paymentBillingAddress") {
            formEnabled.value = true
            billingAddressValid.value = true
            // The target offset is the full width, so a 1080-pixel-wide screen moves from 0 to x =
            // 1080, off the right edge.
            slideOutHorizontally(
                targetOffsetX = BillingAddressExitOffset
            )
        } else {
            null
        }
}
