/*
 * Supplies the enter transition when navigation arrives from the OYSTER_ADDED route. It sets both
 * the visibility and navigation flags to true and slides the new screen in from the right by its
 * full width. For any other previous route it returns null and leaves both flags as they were.
 */
package uk.gov.valbelix.tflgo.payments.cards.jalletor.ui

import androidx.navigation.NavBackStackEntry
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.slideInHorizontally
import androidx.compose.runtime.MutableState
import routes.AddOysterCardRoute

internal class JalleTorCardOysterAddedEnterTransition(
    private val visibilityFlag: MutableState<Boolean>,
    private val navigationFlag: MutableState<Boolean>
) : Function1<AnimatedContentTransitionScope<NavBackStackEntry>, EnterTransition?> {
    fun provideOysterAddedEnter(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition? {
        var enterTransition: EnterTransition? = null
        // This matches on initialState, the entry being left, while the exit classes match on
        // targetState instead.
        if (scope.initialState.destination.route == AddOysterCardRoute.OYSTER_ADDED.routeName()) {
            JalleTorCardActivity.setVisibilityFlag(visibilityFlag, true)
            JalleTorCardActivity.setNavigationFlag(navigationFlag, true)
            enterTransition = slideInHorizontally(initialOffsetX = JalleTorCardOysterAddedEnterOffset)
        }
        return enterTransition
    }

    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition? = provideOysterAddedEnter(scope)
}
