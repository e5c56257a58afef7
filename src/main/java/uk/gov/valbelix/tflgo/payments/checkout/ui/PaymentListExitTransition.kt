/*
 * Builds an upward slide-out when navigation heads to paymentCardList, and returns null for any
 * other target.
 */
package uk.gov.valbelix.tflgo.payments.checkout.ui

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.slideOutVertically
import androidx.navigation.NavBackStackEntry

object PaymentListExitTransition {

    fun buildExitTransition(
        scope: AnimatedContentTransitionScope<NavBackStackEntry>
    ): ExitTransition? {
        // With fullHeight 800, the content moves from y 0 to -800, leaving off the top edge.
        return if (scope.targetState.destination.route == "paymentCardList") {
            slideOutVertically(targetOffsetY = ExitOffsetLambda)
        } else null
    }
}
