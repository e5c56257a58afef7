/*
 * Builds the exit animation for a navigation change. It checks the destination being entered
 * rather than the one being left. Only when that route is lineStatusList does the current screen
 * slide out horizontally toward the negated full width, which is off the left edge.
 */
package uk.gov.valbelix.tflgo.view.ui.linestatus

import androidx.compose.animation.slideOutHorizontally

internal object ExitSlideOutNegatedTransition : kotlin.jvm.functions.Function1<androidx.compose.animation.AnimatedContentTransitionScope<androidx.navigation.NavBackStackEntry>, androidx.compose.animation.ExitTransition?> {
    fun exitTransition(transition: androidx.compose.animation.AnimatedContentTransitionScope<androidx.navigation.NavBackStackEntry>): androidx.compose.animation.ExitTransition? {
        // Any other target route yields null, so no exit transition is chosen here.
        return if (transition.targetState.destination.route == "lineStatusList") slideOutHorizontally(targetOffsetX = ExitNegatedOffset) else null
    }

    override fun invoke(p1: androidx.compose.animation.AnimatedContentTransitionScope<androidx.navigation.NavBackStackEntry>): androidx.compose.animation.ExitTransition? {
        return exitTransition(p1)
    }
}
