/*
 * Supplies the enter animation for a destination reached from the security-question route: it sets
 * visibilityFlag true and slides the content in from the right; any other origin returns null.
 */
package uk.gov.valbelix.tflgo.payments.cards.jalletor.ui

import androidx.navigation.NavBackStackEntry
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.slideInHorizontally
import androidx.compose.runtime.MutableState
import app.navigation.JalleTorCardRoute

internal class SecurityQuestionEnterTransition(
    private val visibilityFlag: MutableState<Boolean>,
) : Function1<AnimatedContentTransitionScope<NavBackStackEntry>, EnterTransition?> {
    override fun invoke(transitionScope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition? {
        return when {
            // Matches on initialState, the entry being left, unlike the exit transition, which
            // matches targetState.
            transitionScope.initialState.destination.route == JalleTorCardRoute.SECURITY_QUESTION.route -> {
                visibilityFlag.value = true
                slideInHorizontally(
                    initialOffsetX = IdentitySecurityOffset,
                )
            }
            else -> null
        }
    }
}
