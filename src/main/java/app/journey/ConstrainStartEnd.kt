/*
 * Applies the same constraints as ConstrainFillParent: horizontally centred between the parent's
 * edges and anchored to its bottom.
 */
package app.journey

import androidx.constraintlayout.compose.ConstrainScope

internal object ConstrainStartEnd : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) = with(constrainAs) {
        start.linkTo(parent.start)
        end.linkTo(parent.end)
        bottom.linkTo(parent.bottom)
    }
}
