/*
 * Picks the exit animation for a screen from the destination being entered. Only the loading route
 * gets one, and building it also sets the two held state flags through CheckoutActivity's setters,
 * so the flags change before the slide starts.
 */
package uk.gov.valbelix.tflgo.payments.checkout.ui

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry

class LoadingPopExitTransition(
    private val flagState: MutableState<Boolean>,
    private val flagValue: MutableState<Boolean>
) {
    /**
     * Only when leaving for "checkoutLoading": passes true to both setters, then slides out left;
     * any other target returns null.
     */
    fun createExitTransition(animatedContentTransitionScope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition? {
    // An exact string match, so a route carrying arguments would not count.
    return if (animatedContentTransitionScope.targetState.destination.route == "checkoutLoading") {
            CheckoutActivity.setFlagState(flagState, true)
            CheckoutActivity.setFlagValue(flagValue, true)
            slideOutHorizontally(targetOffsetX = NegatedOffsetFunctionLoadingPop.instance)
        } else {
            null
        }
    }
}
