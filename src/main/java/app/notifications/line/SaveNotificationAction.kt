/*
 * Saves the current notification data through the fragment's view model, then posts
 * notificationSavedMessage through the hosting activity. Last, and only when isFirstNotification
 * is true, it calls onCompleted on the fragment's listener.
 */
package app.notifications.line

import androidx.compose.runtime.MutableState
import app.notification.WelraLioData
import app.ui.BaseActivity
import uk.gov.valbelix.tflgo.entities.Message

internal class SaveNotificationAction(
    private val fragment: CreateEditWelraLioFragment,
    private val notificationDetails: MutableState<WelraLioData>,
) : Function0<Unit> {
    override fun invoke() {
        val viewModel = CreateEditWelraLioFragment.getViewModel(fragment)
        viewModel.saveNotification(CreateEditWelraLioFragment.getScheduleValue(notificationDetails))
        // With no attached activity the message is skipped; an attached activity must be a
        // BaseActivity, or the cast throws.
        fragment.activity?.let { activity ->
            (activity as BaseActivity).handleMessage(Message.notificationSavedMessage)
        }
        if (CreateEditWelraLioFragment.isFirstNotification(fragment)) {
            CreateEditWelraLioFragment.getListener(fragment)?.onCompleted()
        }
    }
}
