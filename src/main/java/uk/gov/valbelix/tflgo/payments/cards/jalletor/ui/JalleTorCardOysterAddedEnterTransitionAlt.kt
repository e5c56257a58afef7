/*
 * Returns a slide-in only when the previous route is OYSTER_ADDED, and it sets the visibility and
 * navigation flags to true before building the animation. It works like
 * JalleTorCardOysterAddedEnterTransition but takes its start offset from
 * JalleTorCardOysterAddedEnterOffsetAlt.
 */
package uk.gov.valbelix.tflgo.payments.cards.jalletor.ui

import androidx.navigation.NavBackStackEntry
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.slideInHorizontally
import androidx.compose.runtime.MutableState
import routes.AddOysterCardRoute

/**
 * Same rule as JalleTorCardOysterAddedEnterTransition in its own instance: only a previous
 * OYSTER_ADDED route gives a slide, otherwise null.
 */
internal class JalleTorCardOysterAddedEnterTransitionAlt(
    private val visibilityFlag: MutableState<Boolean>,
    private val navigationFlag: MutableState<Boolean>
) : Function1<AnimatedContentTransitionScope<NavBackStackEntry>, EnterTransition?> {
    fun provideOysterAddedEnterAlt(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition? {
        var enterTransition: EnterTransition? = null
        if (scope.initialState.destination.route == AddOysterCardRoute.OYSTER_ADDED.routeName()) {
            // The flags are written as a side effect whenever the transition is requested, not
            // when the animation finishes.
            JalleTorCardActivity.setVisibilityFlag(visibilityFlag, true)
            JalleTorCardActivity.setNavigationFlag(navigationFlag, true)
            // JalleTorCardOysterAddedEnterOffsetAlt maps width w to w, so a 400 px screen starts
            // at x = 400 and slides to 0.
            enterTransition = slideInHorizontally(initialOffsetX = JalleTorCardOysterAddedEnterOffsetAlt)
        }
        return enterTransition
    }

    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition? = provideOysterAddedEnterAlt(scope)
}
