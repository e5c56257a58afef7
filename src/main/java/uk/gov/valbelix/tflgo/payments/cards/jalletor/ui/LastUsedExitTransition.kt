/*
 * Picks the exit animation when navigation targets the LAST_USED route and, as a side effect,
 * turns the shared visibility flag on. exitTransition checks the AddOysterCardRoute route and sets
 * the flag through JalleTorCardActivity. invoke, used when the object is passed as a function,
 * checks the JalleTorCardRoute route and writes the flag directly.
 */
package uk.gov.valbelix.tflgo.payments.cards.jalletor.ui

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import app.navigation.JalleTorCardRoute
import routes.AddOysterCardRoute

class LastUsedExitTransition(private val visibilityFlag: MutableState<Boolean>) : Function1<AnimatedContentTransitionScope<NavBackStackEntry>, ExitTransition?> {
	// Leaving towards the last-used step also switches the visibility flag on.
	fun exitTransition(navTransition: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition? =
		if (navTransition.targetState.destination.route == AddOysterCardRoute.LAST_USED.route) {
			// The flag is written during the choice, before the transition is returned; for any
			// other target it is left unchanged.
			JalleTorCardActivity.setVisibilityFlag(visibilityFlag, true)
			// A 360-pixel screen ends at x = -360, leaving to the left.
			slideOutHorizontally() { -it }
		}
		else
			null

    override fun invoke(transition: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition? {
        return when {
            transition.targetState.destination.route == JalleTorCardRoute.LAST_USED.route -> {
                visibilityFlag.value = true
                slideOutHorizontally(
                    targetOffsetX = NegateLastUsedSlideOffset,
                )
            }
            else -> null
        }
    }
}
