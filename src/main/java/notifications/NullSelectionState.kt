/*
 * Creates a fresh nullable WelraLioData state that starts out null.
 */
package notifications

import androidx.compose.runtime.MutableState
import app.notification.WelraLioData

object NullSelectionState : () -> MutableState<WelraLioData?> {
    override fun invoke(): MutableState<WelraLioData?> =
        androidx.compose.runtime.mutableStateOf<WelraLioData?>(null)
}
