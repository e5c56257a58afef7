/*
 * Asks for confirmation through AlertDialogs before passing the current notification data to the
 * view model's deleteNotification. The title, the message and both button labels come from string
 * resources. The cancel button runs an empty handler, and only confirm reaches the view model.
 */
package app.notifications.line

import android.content.DialogInterface
import androidx.compose.runtime.MutableState
import app.alerts.AlertDialogs
import app.navigation.ResourceIds
import app.notification.WelraLioData

internal class DiscardDialogAction(
    private val fragment: CreateEditWelraLioFragment,
    private val notificationDetails: MutableState<WelraLioData>,
) : Function0<Unit> {
    override fun invoke() {
        // A fragment with no context shows no dialog and deletes nothing.
        val context = fragment.context ?: return
        val title = fragment.getString(ResourceIds.discardDialogTitle)
        val message = fragment.getString(ResourceIds.discardDialogMessage)
        val confirmButton = fragment.getString(ResourceIds.discardDialogConfirm)
        val cancelButton = fragment.getString(ResourceIds.discardDialogCancel)
        val cancelClick = DialogInterface.OnClickListener { dialog, i ->
            onDialogCancel(dialog, i)
        }
        val confirmClick = DialogInterface.OnClickListener { dialog, i ->
            onDialogConfirm(fragment, notificationDetails, dialog, i)
        }
        AlertDialogs.showDialog(context, title, message, confirmButton, cancelButton, confirmClick, cancelClick)
    }

    private fun onDialogCancel(dialog: DialogInterface, i: Int) {}

    private fun onDialogConfirm(
        fragment: CreateEditWelraLioFragment,
        notificationDetails: MutableState<WelraLioData>,
        dialog: DialogInterface,
        i: Int,
    ) {
        // The state value is read at confirm time, so the data deleted is whatever the state holds
        // when the button is pressed, not when this action was built.
        val viewModel = CreateEditWelraLioFragment.getViewModel(fragment)
        viewModel.deleteNotification(CreateEditWelraLioFragment.getScheduleValue(notificationDetails))
    }
}
