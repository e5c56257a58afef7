/*
 * Supplies the exit animation for leaving toward the security-question route: it sets
 * visibilityFlag true and slides the content out to the left by its full width through
 * NegateSecurityOffset, e.g. to x=-1080 in a 1080-pixel container; other targets get null.
 */
package uk.gov.valbelix.tflgo.payments.cards.jalletor.ui

import androidx.navigation.NavBackStackEntry
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.runtime.MutableState
import app.navigation.JalleTorCardRoute

internal class SecurityQuestionExitTransition(
    private val visibilityFlag: MutableState<Boolean>,
) : Function1<AnimatedContentTransitionScope<NavBackStackEntry>, ExitTransition?> {
    override fun invoke(transitionScope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition? {
        return when {
            // Compares targetState, the entry being navigated to, not the one being left.
            transitionScope.targetState.destination.route == JalleTorCardRoute.SECURITY_QUESTION.route -> {
                visibilityFlag.value = true
                slideOutHorizontally(
                    targetOffsetX = NegateSecurityOffset,
                )
            }
            else -> null
        }
    }

}
