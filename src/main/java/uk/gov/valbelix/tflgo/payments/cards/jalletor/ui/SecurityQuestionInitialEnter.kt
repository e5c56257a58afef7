/*
 * Enter transition that, when arriving from the security-question route, sets visibilityFlag true
 * and slides in from the right using IdentityInitialOffset; any other origin returns null.
 */
package uk.gov.valbelix.tflgo.payments.cards.jalletor.ui

import androidx.navigation.NavBackStackEntry
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.slideInHorizontally
import androidx.compose.runtime.MutableState
import app.navigation.JalleTorCardRoute

internal class SecurityQuestionInitialEnter(
    private val visibilityFlag: MutableState<Boolean>,
) : Function1<AnimatedContentTransitionScope<NavBackStackEntry>, EnterTransition?> {
    override fun invoke(transitionScope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition? {
        return when {
            // Same route check and flag write as SecurityQuestionEnterTransition; only the offset
            // object differs, and both return the full width unchanged.
            transitionScope.initialState.destination.route == JalleTorCardRoute.SECURITY_QUESTION.route -> {
                visibilityFlag.value = true
                slideInHorizontally(
                    initialOffsetX = IdentityInitialOffset,
                )
            }
            else -> null
        }
    }
}
