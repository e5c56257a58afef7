/*
 * Constraint block that links start and end to the parent and spans vertically from the parent's
 * top to the previous reference's top, centring it above that reference.
 */
package app.journey

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class ConstrainChainedTop(private val previous: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) = with(constrainAs) {
        start.linkTo(parent.start)
        end.linkTo(parent.end)
        top.linkTo(parent.top)
        bottom.linkTo(previous.top)
    }
}
