/*
 * Builds the enter animation for a navigation change. Only when the screen being left has route
 * lineStatusList does the incoming screen slide in horizontally. It starts at the negated full
 * width, which places it off the left edge.
 */
package uk.gov.valbelix.tflgo.view.ui.linestatus

import androidx.compose.animation.slideInHorizontally

internal object EnterSlideInNegatedTransition : kotlin.jvm.functions.Function1<androidx.compose.animation.AnimatedContentTransitionScope<androidx.navigation.NavBackStackEntry>, androidx.compose.animation.EnterTransition?> {
    fun enterTransition(transition: androidx.compose.animation.AnimatedContentTransitionScope<androidx.navigation.NavBackStackEntry>): androidx.compose.animation.EnterTransition? {
        // Any other starting route yields null, so no enter transition is chosen here.
        return if (transition.initialState.destination.route == "lineStatusList") slideInHorizontally(initialOffsetX = EnterNegatedOffset) else null
    }

    /**
     * Lets the object be passed directly as an enterTransition lambda.
     */
    override fun invoke(p1: androidx.compose.animation.AnimatedContentTransitionScope<androidx.navigation.NavBackStackEntry>): androidx.compose.animation.EnterTransition? {
        return enterTransition(p1)
    }
}
