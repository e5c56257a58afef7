package uk.gov.valbelix.tflgo.payments.cards.jalletor.ui

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.slideOutHorizontally
import androidx.navigation.NavBackStackEntry
import app.navigation.JalleTorCardRoute
import routes.AddOysterCardRoute

/**
 * Exit animation used only when the target's destination route matches the CARD_NAME route. Any other target
 * gets null, so no transition is supplied from here.
 */
object CardNameExitTransition : Function1<AnimatedContentTransitionScope<NavBackStackEntry>, ExitTransition?> {
	fun exitTransition(navTransition: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition? =
		if (navTransition.targetState.destination.route == AddOysterCardRoute.CARD_NAME.route)
			/**
			 * Leaves one full width to the left (1080 px wide ends at x = -1080), only when
			 * heading to the card name step.
			 */
			slideOutHorizontally() { -it }
		else
			null

    override fun invoke(transition: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition? {
        return when {
            // With a width of 1080, the content ends at -1080, fully past the left edge.
            transition.targetState.destination.route == JalleTorCardRoute.CARD_NAME.route -> slideOutHorizontally(targetOffsetX = NegateSlideOffset)
            else -> null
        }
    }
}
