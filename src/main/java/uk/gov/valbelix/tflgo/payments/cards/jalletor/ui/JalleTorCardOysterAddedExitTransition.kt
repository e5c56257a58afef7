/*
 * Supplies the exit transition for the current screen when navigation is heading to OYSTER_ADDED.
 * It sets the visibility and navigation flags to false and slides the screen out to the left by
 * its full width. For any other target it returns null and leaves the flags unchanged.
 */
package uk.gov.valbelix.tflgo.payments.cards.jalletor.ui

import androidx.navigation.NavBackStackEntry
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.runtime.MutableState
import routes.AddOysterCardRoute

internal class JalleTorCardOysterAddedExitTransition(
    private val visibilityFlag: MutableState<Boolean>,
    private val navigationFlag: MutableState<Boolean>
) : Function1<AnimatedContentTransitionScope<NavBackStackEntry>, ExitTransition?> {
    fun provideOysterAddedExit(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition? {
        var exitTransition: ExitTransition? = null
        // targetState is the entry being navigated to, the reverse of the enter classes that test
        // initialState.
        if (scope.targetState.destination.route == AddOysterCardRoute.OYSTER_ADDED.routeName()) {
            JalleTorCardActivity.setVisibilityFlag(visibilityFlag, false)
            JalleTorCardActivity.setNavigationFlag(navigationFlag, false)
            // For a 1080 px wide screen, the screen ends at x = -1080.
            exitTransition = slideOutHorizontally(targetOffsetX = JalleTorCardOysterAddedExitOffset)
        }
        return exitTransition
    }

    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition? = provideOysterAddedExit(scope)
}
