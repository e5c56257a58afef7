/*
 * Semantics block that writes the string passed at construction into the element's accessibility
 * content description on each invoke.
 */
package app.arrivals

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

private class ContentDescriptionThree(private val description: String) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(props: SemanticsPropertyReceiver) {
        props.contentDescription = description
    }
}
