package bottomsheet

import androidx.compose.animation.core.InfiniteRepeatableSpec
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.animateValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Dp

/**
 * Extension functions for [InfiniteTransition] to provide Dp animation support.
 */
internal object InfiniteTransitionExtensions {
    
    /**
     * Creates an infinite Dp animation between two values.
     * 
     * @param initialValue Starting dimension value
     * @param targetValue Ending dimension value
     * @param animationSpec Animation specification including duration and easing
     * @param label Optional debugging label for the animation
     * @return [State] containing the current animated Dp value
     */
    @Composable
    fun InfiniteTransition.animateDp(
        initialValue: Dp,
        targetValue: Dp,
        animationSpec: InfiniteRepeatableSpec<Dp>,
        label: String = "DpAnimation"
    ): State<Dp> =
        animateValue(
            initialValue,
            targetValue,
            Dp.VectorConverter,
            animationSpec,
            label
        )
}
