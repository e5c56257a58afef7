/*
 * Constraint block that centres a composable horizontally in its parent at wrap-content width and
 * puts its top against the previous reference's bottom, so instances stack downward in order.
 */
package app.journey

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class ConstrainChainedCenter(private val previous: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) = with(constrainAs) {
        start.linkTo(parent.start)
        end.linkTo(parent.end)
        top.linkTo(previous.bottom)
        width = Dimension.wrapContent
    }
}
