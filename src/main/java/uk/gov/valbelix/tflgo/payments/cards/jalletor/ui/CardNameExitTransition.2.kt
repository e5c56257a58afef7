package uk.gov.valbelix.tflgo.payments.cards.jalletor.ui

import androidx.navigation.NavBackStackEntry
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.slideOutHorizontally
import app.navigation.JalleTorCardRoute

/**
 * Exit animation used only when the target's e().o() matches the CARD_NAME route. Any other target
 * gets null, so no transition is supplied from here.
 */
internal object CardNameExitTransition : Function1<AnimatedContentTransitionScope<NavBackStackEntry>, ExitTransition?> {
    override fun invoke(transition: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition? {
        return when {
            // With a width of 1080, the content ends at -1080, fully past the left edge.
            transition.targetState.destination.route == JalleTorCardRoute.CARD_NAME.route -> slideOutHorizontally(targetOffsetX = NegateSlideOffset)
            else -> null
        }
    }
}
