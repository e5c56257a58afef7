package uk.gov.valbelix.tflgo.payments.cards.jalletor.ui

import androidx.navigation.NavBackStackEntry
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.runtime.MutableState
import app.navigation.JalleTorCardRoute

/**
 * Exit animation used only when the target matches LAST_USED, and null otherwise.
 */
internal class LastUsedExitTransition(
    private val visibilityFlag: MutableState<Boolean>,
) : Function1<AnimatedContentTransitionScope<NavBackStackEntry>, ExitTransition?> {
    override fun invoke(transition: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition? {
        return when {
            transition.targetState.destination.route == JalleTorCardRoute.LAST_USED.route -> {
                // This sets the flag, which LastUsedEnterTransition clears again when LAST_USED is
                // the origin.
                visibilityFlag.value = true
                slideOutHorizontally(
                    targetOffsetX = NegateLastUsedSlideOffset,
                )
            }
            else -> null
        }
    }
}
