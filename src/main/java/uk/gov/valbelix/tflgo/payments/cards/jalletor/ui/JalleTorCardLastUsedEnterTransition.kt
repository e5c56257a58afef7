/*
 * Builds the enter transition for a destination. When navigation comes from the LAST_USED route,
 * it sets the visibility flag to false and slides the new screen in from the right by its full
 * width. For any other previous route it returns null and leaves the flag alone.
 */
package uk.gov.valbelix.tflgo.payments.cards.jalletor.ui

import androidx.navigation.NavBackStackEntry
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.slideInHorizontally
import androidx.compose.runtime.MutableState
import routes.AddOysterCardRoute

internal class JalleTorCardLastUsedEnterTransition(
    private val visibilityFlag: MutableState<Boolean>
) : Function1<AnimatedContentTransitionScope<NavBackStackEntry>, EnterTransition?> {
    fun provideEnterTransition(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition? {
        var enterTransition: EnterTransition? = null
        // initialState is the entry being left, so this keys on where navigation came from, not
        // where it goes.
        if (scope.initialState.destination.route == AddOysterCardRoute.LAST_USED.routeName()) {
            JalleTorCardActivity.setVisibilityFlag(visibilityFlag, false)
            // For a 1080 px wide screen, JalleTorCardLastUsedEnterOffset starts the screen at x =
            // 1080 and slides it to 0.
            enterTransition = slideInHorizontally(initialOffsetX = JalleTorCardLastUsedEnterOffset)
        }
        return enterTransition
    }

    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition? = provideEnterTransition(scope)
}
