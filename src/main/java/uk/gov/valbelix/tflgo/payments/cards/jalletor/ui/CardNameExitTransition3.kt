/*
 * Supplies a slide-out only when the target destination's route equals the CARD_NAME route; other
 * targets get null.
 */
package uk.gov.valbelix.tflgo.payments.cards.jalletor.ui

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.slideOutHorizontally
import androidx.navigation.NavBackStackEntry
import routes.AddOysterCardRoute

object CardNameExitTransition3 {
	fun exitTransition(navTransition: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition? =
		if (navTransition.targetState.destination.route == AddOysterCardRoute.CARD_NAME.route)
			/**
			 * The target offset is minus the full width, so a 400-pixel screen finishes at x =
			 * -400, off the left edge.
			 */
			slideOutHorizontally() { -it }
		else
			null
}
