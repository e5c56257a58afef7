/*
 * Marks the receiving semantics node as a heading, so accessibility services can navigate to it as
 * one.
 */
package app.journey

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.heading

internal object HeadingSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.heading()
    }
}
