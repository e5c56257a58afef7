/*
 * Builds the enter transition for when navigation starts from "checkoutLoading". It clears both
 * shared flags and slides the content in from the left, the opposite side to the completion enter
 * transitions. createEnterTransition repeats the route test and flag clearing with
 * IdentityOffsetFunctionLoading.instance as the offset.
 */
package uk.gov.valbelix.tflgo.payments.checkout.ui

import androidx.navigation.NavBackStackEntry
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.slideInHorizontally
import androidx.compose.runtime.MutableState

class LoadingEnterTransition(
    private val stateFlag: MutableState<Boolean>,
    private val valueFlag: MutableState<Boolean>
) : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition? {
    override fun invoke(
        scope: AnimatedContentTransitionScope<NavBackStackEntry>
    ): EnterTransition? {
        // Only fires when the starting entry's destination route is "checkoutLoading"; any other start
        // returns null and leaves both flags untouched.
        return if (scope.initialState.destination.route == "checkoutLoading") {
            CheckoutActivity.setFlagState(stateFlag, false)
            CheckoutActivity.setFlagValue(valueFlag, false)
            // The inline lambda negates the width: with a width of 1080 the content starts at x =
            // -1080, one full width past the left edge.
            slideInHorizontally(initialOffsetX = { -it })
        } else null
    }

    /**
     * Uses the same route test and flag clearing as invoke, with a separate offset function object
     * in place of the inline lambda.
     */
    fun createEnterTransition(animatedContentTransitionScope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition? {
    return if (animatedContentTransitionScope.initialState.destination.route == "checkoutLoading") {
            CheckoutActivity.setFlagState(stateFlag, false)
            CheckoutActivity.setFlagValue(valueFlag, false)
            slideInHorizontally(initialOffsetX = IdentityOffsetFunctionLoading.instance)
        } else {
            null
        }
    }
}
