/*
 * Shared, stateless semantics block that sets a fixed accessibility description saying arrivals
 * are loading; the text is hard-coded rather than read from string resources.
 */
package app.arrivals

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

object LoadingArrivalsDescription : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(props: SemanticsPropertyReceiver) {
        props.contentDescription = "Loading arrivals"
    }
}
