/*
 * Builds the pop slide-in, which is used only when the entry being left is paymentCardList.
 */
package uk.gov.valbelix.tflgo.payments.checkout.ui

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.slideInVertically
import androidx.navigation.NavBackStackEntry

object PaymentListInitialEnterTransition {

    fun buildInitialEnter(
        scope: AnimatedContentTransitionScope<NavBackStackEntry>
    ): EnterTransition? {
        // With fullHeight 600, the content enters from y 600 and rises to 0. Any other previous
        // route gets null.
        return if (scope.initialState.destination.route == "paymentCardList") {
            slideInVertically(initialOffsetY = InitialEnterOffsetLambda)
        } else null
    }
}
