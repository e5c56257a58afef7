/*
 * Supplies the enter animation for arriving from the last-used route, clearing visibilityFlag as a
 * side effect.
 */
package uk.gov.valbelix.tflgo.payments.cards.jalletor.ui

import androidx.navigation.NavBackStackEntry
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.slideInHorizontally
import androidx.compose.runtime.MutableState
import app.navigation.JalleTorCardRoute

/**
 * Enter animation used only when the starting entry's destination route matches LAST_USED. Any other origin
 * gets null.
 */
internal class LastUsedEnterTransition(
    private val visibilityFlag: MutableState<Boolean>,
) : Function1<AnimatedContentTransitionScope<NavBackStackEntry>, EnterTransition?> {
    override fun invoke(transition: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition? {
        return when {
            transition.initialState.destination.route == JalleTorCardRoute.LAST_USED.route -> {
                // Written each time the navigation host evaluates this transition, before the
                // animation is returned; other origins leave the flag as it was.
                visibilityFlag.value = false
                // With IdentitySlideOffset the content starts one full width to the right, e.g. at
                // x=1080 in a 1080-pixel-wide container.
                slideInHorizontally(
                    initialOffsetX = IdentitySlideOffset,
                )
            }
            else -> null
        }
    }
}
