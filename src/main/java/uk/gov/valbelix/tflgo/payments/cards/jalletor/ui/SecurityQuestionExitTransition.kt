package uk.gov.valbelix.tflgo.payments.cards.jalletor.ui

import X.g_2
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.runtime.MutableState
import app.navigation.JalleTorCardRoute

/**
 * Exit animation used only when the target matches SECURITY_QUESTION, and null otherwise.
 */
internal class SecurityQuestionExitTransition(
    private val visibilityFlag: MutableState<Boolean>,
) : Function1<AnimatedContentTransitionScope<g_2>, ExitTransition?> {
    override fun invoke(transitionScope: AnimatedContentTransitionScope<g_2>): ExitTransition? {
        return when {
            transitionScope.targetState.e().o() == JalleTorCardRoute.SECURITY_QUESTION.route -> {
                // Set to true here as in the enter transitions, so both directions leave the flag
                // on.
                visibilityFlag.value = true
                slideOutHorizontally(
                    targetOffsetX = NegateSecurityOffset,
                )
            }
            else -> null
        }
    }

}
