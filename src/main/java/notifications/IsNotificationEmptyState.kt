/*
 * Builds a Boolean Compose state that is true only when details has an empty id and a null or
 * empty routeId; the check runs once at creation, so later edits to details do not change it.
 */
package notifications

import androidx.compose.runtime.MutableState
import app.notification.WelraLioData

class IsNotificationEmptyState(private val details: MutableState<WelraLioData>) : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> =
        androidx.compose.runtime.mutableStateOf(
            LineWithRoutesNotificationFragment.getDetails(details).id.isEmpty() &&
                    LineWithRoutesNotificationFragment.getDetails(details).routeId.isNullOrEmpty()
        )
}
