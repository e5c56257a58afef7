/*
 * Saves the current details through the view model, then shows the saved message through the host
 * activity. That activity must be a BaseActivity, or the cast throws.
 */
package notifications

import androidx.compose.runtime.MutableState
import app.notification.WelraLioData
import app.ui.BaseActivity
import uk.gov.valbelix.tflgo.entities.Message

internal class SaveNotificationAction(val fragment: LineWithRoutesNotificationFragment, val detailsState: MutableState<WelraLioData>): Function0<Unit> {
    override fun invoke() {
        fragment.viewModel
            .saveNotification(detailsState.value)
        fragment.activity?.apply { (this as BaseActivity).handleMessage(Message.notificationSavedMessage) }
    }
}
