/*
 * The incoming screen slides in only when the transition starts from the CARD_NAME route; for any
 * other start it gets null.
 */
package uk.gov.valbelix.tflgo.payments.cards.jalletor.ui

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.slideInHorizontally
import androidx.navigation.NavBackStackEntry
import routes.AddOysterCardRoute

object CardNameEnterTransition4 {
	fun enterTransition(navTransition: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition? =
		if (navTransition.initialState.destination.route == AddOysterCardRoute.CARD_NAME.route)
			/**
			 * Full width as the offset means that a 320-pixel screen starts at x = 320 and moves
			 * to x = 0.
			 */
			slideInHorizontally() { it }
		else
			null
}
