/*
 * Stateless semantics block that flags its element as a heading, so screen readers can jump
 * straight to it.
 */
package app.arrivals

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.heading

private object ScreenHeadingSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(props: SemanticsPropertyReceiver) {
        props.heading()
    }
}
