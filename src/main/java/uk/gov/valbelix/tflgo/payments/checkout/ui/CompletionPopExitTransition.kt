/*
 * Supplies the pop-exit animation used when the completion screen becomes the target of a pop. On
 * that path it passes false to CheckoutActivity's setters for both flags it holds.
 */
package uk.gov.valbelix.tflgo.payments.checkout.ui

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry

class CompletionPopExitTransition(
    private val flagState: MutableState<Boolean>,
    private val flagValue: MutableState<Boolean>
) {
    /**
     * Only when leaving for "checkoutCompletion": clears both flags, then slides out left; any
     * other target returns null.
     */
    fun createExitTransition(animatedContentTransitionScope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition? {
        // targetState is the entry being shown. The flag calls run each time this transition is
        // built for that case, before the animation starts.
        return if (animatedContentTransitionScope.targetState.destination.route == "checkoutCompletion") {
            CheckoutActivity.setFlagState(flagState, false)
            CheckoutActivity.setFlagValue(flagValue, false)
            slideOutHorizontally(targetOffsetX = NegatedOffsetFunctionPop.instance)
        } else {
            null
        }
    }
}
