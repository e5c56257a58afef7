/*
 * Asks the user to confirm, then deletes the notification currently held in the details state
 * through the fragment's view model. Nothing happens if the fragment has no context.
 */
package notifications

import androidx.compose.runtime.MutableState
import app.R
import app.alerts.AlertDialogs
import app.notification.WelraLioData

internal class DeleteNotificationAction(val fragment: LineWithRoutesNotificationFragment, val detailsState: MutableState<WelraLioData>): Function0<Unit> {
    override fun invoke() {
        fragment.context?.let {
            // detailsState is read when the confirm button is tapped, not when the dialog opens,
            // so later edits are included. The cancel listener does nothing.
            AlertDialogs.showDialog(
                context = it,
                title = fragment.getString(R.string.delete_notification_title),
                message = fragment.getString(R.string.delete_notification_description),
                positiveButtonText = fragment.getString(R.string.confirm),
                negativeButtonText = fragment.getString(R.string.cancel),
                positiveButtonListener = { _, _ ->
                    fragment.viewModel
                        .deleteNotification(detailsState.value) },
                negativeButtonListener = { _, _ -> }
            )
        }
    }
}
