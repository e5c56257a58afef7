package uk.gov.valbelix.tflgo.payments.checkout.ui

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.slideInHorizontally
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry

class LoadingEnterTransition(
    private val flagState: MutableState<Boolean>,
    private val flagValue: MutableState<Boolean>
) {
    /**
     * Only when arriving from "checkoutLoading": clears both flags, then slides in from the right;
     * any other origin returns null.
     */
    fun createEnterTransition(animatedContentTransitionScope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition? {
    return if (animatedContentTransitionScope.initialState.destination.route == "checkoutLoading") {
            CheckoutActivity.setFlagState(flagState, false)
            CheckoutActivity.setFlagValue(flagValue, false)
            slideInHorizontally(initialOffsetX = IdentityOffsetFunctionLoading.instance)
        } else {
            null
        }
    }
}
