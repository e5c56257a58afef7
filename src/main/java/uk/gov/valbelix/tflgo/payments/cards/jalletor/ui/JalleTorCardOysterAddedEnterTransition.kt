package uk.gov.valbelix.tflgo.payments.cards.jalletor.ui

import X.g_2
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.slideInHorizontally
import androidx.compose.runtime.MutableState
import routes.AddOysterCardRoute

/**
 * Used when coming back from OYSTER_ADDED: sets both flags true and slides in; any other previous
 * route gives null.
 */
internal class JalleTorCardOysterAddedEnterTransition(
    private val visibilityFlag: MutableState<Boolean>,
    private val navigationFlag: MutableState<Boolean>
) : Function1<AnimatedContentTransitionScope<g_2>, EnterTransition?> {
    fun provideOysterAddedEnter(scope: AnimatedContentTransitionScope<g_2>): EnterTransition? {
        var enterTransition: EnterTransition? = null
        if (scope.initialState.e().o() == AddOysterCardRoute.OYSTER_ADDED.routeName()) {
            // Both flags change while the transition is being computed, before the slide itself
            // runs.
            JalleTorCardActivity.setVisibilityFlag(visibilityFlag, true)
            JalleTorCardActivity.setNavigationFlag(navigationFlag, true)
            enterTransition = slideInHorizontally(initialOffsetX = JalleTorCardOysterAddedEnterOffset)
        }
        return enterTransition
    }

    override fun invoke(scope: AnimatedContentTransitionScope<g_2>): EnterTransition? = provideOysterAddedEnter(scope)
}
