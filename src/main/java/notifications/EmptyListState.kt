/*
 * Creates a new Compose state holding an empty list, so every call yields an independent holder.
 */
package notifications

import androidx.compose.runtime.MutableState
import app.notification.WelraLioData

object EmptyListState : () -> MutableState<List<WelraLioData>> {
    override fun invoke(): MutableState<List<WelraLioData>> =
        androidx.compose.runtime.mutableStateOf(emptyList<WelraLioData>())
}
