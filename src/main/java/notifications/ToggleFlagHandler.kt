/*
 * Stores a Boolean in the mute field of the details by swapping in a copy, so the shared state
 * changes.
 */
package notifications

import androidx.compose.runtime.MutableState
import app.notification.WelraLioData

internal class ToggleFlagHandler(val detailsState: MutableState<WelraLioData>): Function1<Boolean, Unit> {
    override fun invoke(it: Boolean) {
        detailsState.value = detailsState.value.copy(mute = it)
    }
}
