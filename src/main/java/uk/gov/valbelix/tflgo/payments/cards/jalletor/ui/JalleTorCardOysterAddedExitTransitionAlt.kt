/*
 * Returns a slide-out only when the target route is OYSTER_ADDED, after setting both flags to
 * false. It is the reverse of JalleTorCardOysterAddedEnterTransitionAlt, which sets the same kind
 * of flags to true when leaving that route.
 */
package uk.gov.valbelix.tflgo.payments.cards.jalletor.ui

import androidx.navigation.NavBackStackEntry
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.runtime.MutableState
import routes.AddOysterCardRoute

/**
 * Mirrors JalleTorCardOysterAddedExitTransition: entering OYSTER_ADDED clears both flags and
 * slides out left; other targets return null.
 */
internal class JalleTorCardOysterAddedExitTransitionAlt(
    private val visibilityFlag: MutableState<Boolean>,
    private val navigationFlag: MutableState<Boolean>
) : Function1<AnimatedContentTransitionScope<NavBackStackEntry>, ExitTransition?> {
    fun provideOysterAddedExitAlt(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition? {
        var exitTransition: ExitTransition? = null
        if (scope.targetState.destination.route == AddOysterCardRoute.OYSTER_ADDED.routeName()) {
            JalleTorCardActivity.setVisibilityFlag(visibilityFlag, false)
            JalleTorCardActivity.setNavigationFlag(navigationFlag, false)
            // JalleTorCardOysterAddedExitOffsetAlt maps a 600 px width to a final x of -600.
            exitTransition = slideOutHorizontally(targetOffsetX = JalleTorCardOysterAddedExitOffsetAlt)
        }
        return exitTransition
    }

    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition? = provideOysterAddedExitAlt(scope)
}
