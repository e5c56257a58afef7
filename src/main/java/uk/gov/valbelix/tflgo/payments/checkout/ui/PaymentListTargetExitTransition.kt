/*
 * Builds the pop slide-out upward, but only when the target route is paymentCardList.
 */
package uk.gov.valbelix.tflgo.payments.checkout.ui

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.slideOutVertically
import androidx.navigation.NavBackStackEntry

object PaymentListTargetExitTransition {

    fun buildTargetExit(
        scope: AnimatedContentTransitionScope<NavBackStackEntry>
    ): ExitTransition? {
        // With fullHeight 600, the content moves from y 0 to -600. For any other target route,
        // null is returned instead.
        return if (scope.targetState.destination.route == "paymentCardList") {
            slideOutVertically(
                targetOffsetY = TargetExitOffsetLambda
            )
        } else null
    }
}
