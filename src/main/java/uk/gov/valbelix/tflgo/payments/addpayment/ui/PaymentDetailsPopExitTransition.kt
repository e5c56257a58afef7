/*
 * Chooses the animation for the payment details destination when it leaves during a back
 * navigation. It slides out only when the destination returned to is the "paymentCheckDetails"
 * route, and in that case it also re-enables the form and clears the billing address valid flag.
 */
package uk.gov.valbelix.tflgo.payments.addpayment.ui

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry

internal class PaymentDetailsPopExitTransition(
    private val formEnabledState: MutableState<Boolean>,
    private val billingAddressValidState: MutableState<Boolean>
) : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition? {
    override fun invoke(
        p1: AnimatedContentTransitionScope<NavBackStackEntry>
    ): ExitTransition? {
        return popExitTransition(p1)
    }

    private fun popExitTransition(
        scope: AnimatedContentTransitionScope<NavBackStackEntry>
    ): ExitTransition? {
        // This checks targetState, the destination revealed by the pop. Any other route returns
        // null, so the NavHost default is used.
        return when (scope.targetState.destination.route) {
            "paymentCheckDetails" -> {
                formEnabledState.value = true
                billingAddressValidState.value = false
                slideOutHorizontally(
                    targetOffsetX = PopExitNegativeOffset
                )
            }

            else -> {
                null
            }
        }
    }

    /**
     * Negating the full width moves the content one width to the left. For example, a width of 720
     * gives a final x of -720.
     */
    private object PopExitNegativeOffset : (Int) -> Int {
        override fun invoke(p1: Int): Int {
            return -p1
        }
    }
}
