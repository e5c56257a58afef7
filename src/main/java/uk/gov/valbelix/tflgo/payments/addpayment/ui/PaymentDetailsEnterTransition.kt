/*
 * Chooses the enter animation for the payment details destination. It slides in only when
 * navigation starts from the "paymentCheckDetails" route, and in that case it also re-enables the
 * form and clears the billing address valid flag before returning the animation.
 */
package uk.gov.valbelix.tflgo.payments.addpayment.ui

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.slideInHorizontally
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry

internal class PaymentDetailsEnterTransition(
    private val formEnabledState: MutableState<Boolean>,
    private val billingAddressValidState: MutableState<Boolean>
) : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition? {
    override fun invoke(
        p1: AnimatedContentTransitionScope<NavBackStackEntry>
    ): EnterTransition? {
        return enterTransition(p1)
    }

    private fun enterTransition(
        scope: AnimatedContentTransitionScope<NavBackStackEntry>
    ): EnterTransition? {
        // For any other starting route it returns null, so the NavHost's own default transition is
        // used.
        return when (scope.initialState.destination.route) {
            "paymentCheckDetails" -> {
                formEnabledState.value = true
                billingAddressValidState.value = false
                slideInHorizontally(
                    initialOffsetX = SlideInPositiveOffset
                )
            }

            else -> {
                null
            }
        }
    }

    /**
     * slideInHorizontally passes in the full width, so the content starts one width to the right.
     * For example, a width of 1080 gives a starting x of 1080, and the content slides left into
     * place.
     */
    private object SlideInPositiveOffset : (Int) -> Int {
        override fun invoke(p1: Int): Int {
            return p1
        }
    }
}
