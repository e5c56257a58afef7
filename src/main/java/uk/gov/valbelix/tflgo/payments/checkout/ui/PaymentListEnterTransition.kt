/*
 * Builds a vertical slide-in for the card list, or null when the condition fails.
 */
package uk.gov.valbelix.tflgo.payments.checkout.ui

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.slideInVertically
import androidx.navigation.NavBackStackEntry

object PaymentListEnterTransition {

    fun buildEnterTransition(
        scope: AnimatedContentTransitionScope<NavBackStackEntry>
    ): EnterTransition? {
        // initialState is the entry being left. With fullHeight 800, the content starts at y 800
        // and slides up to 0.
        return if (scope.initialState.destination.route == "paymentCardList") {
            slideInVertically(
                initialOffsetY = EnterOffsetLambda
            )
        } else null
    }
}
