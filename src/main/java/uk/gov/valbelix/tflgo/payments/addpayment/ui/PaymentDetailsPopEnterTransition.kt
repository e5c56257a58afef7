/*
 * Chooses the animation for the payment details destination when it reappears after a back
 * navigation. It slides in only when returning from the "paymentCheckDetails" route, and in that
 * case it also re-enables the form and clears the billing address valid flag.
 */
package uk.gov.valbelix.tflgo.payments.addpayment.ui

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.slideInHorizontally
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry

internal class PaymentDetailsPopEnterTransition(
    private val formEnabledState: MutableState<Boolean>,
    private val billingAddressValidState: MutableState<Boolean>
) : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition? {
    override fun invoke(
        p1: AnimatedContentTransitionScope<NavBackStackEntry>
    ): EnterTransition? {
        return popEnterTransition(p1)
    }

    private fun popEnterTransition(
        scope: AnimatedContentTransitionScope<NavBackStackEntry>
    ): EnterTransition? {
        // This checks initialState, the destination being popped. Any other route returns null, so
        // the NavHost default is used.
        return when (scope.initialState.destination.route) {
            "paymentCheckDetails" -> {
                formEnabledState.value = true
                billingAddressValidState.value = false
                slideInHorizontally(
                    initialOffsetX = PopEnterPositiveOffset
                )
            }

            else -> {
                null
            }
        }
    }

    /**
     * The returned value is the full width, so the content starts one width to the right. For
     * example, a width of 720 gives a starting x of 720.
     */
    private object PopEnterPositiveOffset : (Int) -> Int {
        override fun invoke(p1: Int): Int {
            return p1
        }
    }
}
