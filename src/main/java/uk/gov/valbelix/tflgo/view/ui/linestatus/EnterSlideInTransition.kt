/*
 * Builds the enter animation for a navigation change. Only when the previous screen's route is
 * lineStatusList does the new screen slide in horizontally. It starts one full width to the right,
 * because the offset function returns the width unchanged.
 */
package uk.gov.valbelix.tflgo.view.ui.linestatus

import androidx.compose.animation.slideInHorizontally

internal object EnterSlideInTransition : kotlin.jvm.functions.Function1<androidx.compose.animation.AnimatedContentTransitionScope<androidx.navigation.NavBackStackEntry>, androidx.compose.animation.EnterTransition?> {
    fun enterTransition(transition: androidx.compose.animation.AnimatedContentTransitionScope<androidx.navigation.NavBackStackEntry>): androidx.compose.animation.EnterTransition? {
        // For any other previous route the result is null and no enter transition is set.
        return if (transition.initialState.destination.route == "lineStatusList") slideInHorizontally(initialOffsetX = EnterOffset) else null
    }

    override fun invoke(p1: androidx.compose.animation.AnimatedContentTransitionScope<androidx.navigation.NavBackStackEntry>): androidx.compose.animation.EnterTransition? {
        return enterTransition(p1)
    }
}
