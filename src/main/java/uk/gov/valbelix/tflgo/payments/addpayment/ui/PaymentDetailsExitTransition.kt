/*
 * Chooses the exit animation for the payment details destination. It slides out only when the next
 * destination is the "paymentCheckDetails" route, and in that case it also re-enables the form and
 * clears the billing address valid flag as a side effect.
 */
package uk.gov.valbelix.tflgo.payments.addpayment.ui

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry

internal class PaymentDetailsExitTransition(
    private val formEnabledState: MutableState<Boolean>,
    private val billingAddressValidState: MutableState<Boolean>
) : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition? {
    override fun invoke(
        p1: AnimatedContentTransitionScope<NavBackStackEntry>
    ): ExitTransition? {
        return exitTransition(p1)
    }

    private fun exitTransition(
        scope: AnimatedContentTransitionScope<NavBackStackEntry>
    ): ExitTransition? {
        // This checks targetState, the destination being moved to. Any other route returns null,
        // which leaves the NavHost default in place.
        return when (scope.targetState.destination.route) {
            "paymentCheckDetails" -> {
                formEnabledState.value = true
                billingAddressValidState.value = false
                slideOutHorizontally(
                    targetOffsetX = SlideOutNegativeOffset
                )
            }

            else -> {
                null
            }
        }
    }

    /**
     * Negating the full width moves the content one width to the left. For example, a width of
     * 1080 gives a final x of -1080, which is fully off screen.
     */
    private object SlideOutNegativeOffset : (Int) -> Int {
        override fun invoke(p1: Int): Int {
            return -p1
        }
    }
}
