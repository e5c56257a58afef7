/*
 * Shows the provider's messages one at a time in a frameless dialog at the top of the screen, and
 * touches outside it pass through. The provider lives in a companion field set by create();
 * without it nothing is shown. Each dismissal of the message view requests the next message, and
 * the fragment dismisses itself once getMessages() is empty. Nothing here removes messages, so
 * getMessages() must drop a handled message, or its first entry is shown again.
 */
package app.alerts

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import app.resources.Layouts
import app.ui.binding.NotificationMessageBinding
import app.ui.CoreUiProvider
import uk.gov.valbelix.tflgo.entities.Message
import uk.gov.valbelix.tflgo.view.NotificationMessageView

class NotificationFragment : DialogFragment() {

    private lateinit var binding: NotificationMessageBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = NotificationMessageBinding.inflate(inflater, container, false)
        // requireDialog() works here because DialogFragment creates the dialog before
        // onCreateView; the binding is set first because showNextMessage writes into it.
        setWindowGravity()
        showNextMessage()
        return binding.root
    }
    companion object {

        /**
         * Shared by every instance; each create() call overwrites it, so the latest provider
         * serves them all.
         */
        private var coreUiProvider: CoreUiProvider? = null

        fun create(coreUiProvider: CoreUiProvider): NotificationFragment {
            this.coreUiProvider = coreUiProvider

            return NotificationFragment().apply {
                setStyle(DialogFragment.STYLE_NO_FRAME, Layouts.notification_dialog_theme)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Done on each resume: full width with content height makes the dialog a banner across the
        // top.
        setFullWidthLayout()
    }

    private fun setFullWidthLayout() {
        val params = requireDialog().window?.attributes
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        // With no window, params is null and this cast throws.
        requireDialog().window?.attributes = params as WindowManager.LayoutParams
    }

    private fun setWindowGravity() {
        requireDialog().window?.setGravity(Gravity.TOP)
        // Let touches outside the dialog reach the window behind it
        requireDialog().window?.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
    }

    private fun showMessage(message: Message) {
        binding.notificationView.bindMessage(message)
        binding.notificationView.show()
        binding.notificationView.listener = (object: NotificationMessageView.MessageListener {
            override fun onDismissed() {
                showNextMessage()
            }
        })
        coreUiProvider?.onMessageShown(message)
    }

    /**
     * This shows the first message in the provider's list. When the list is empty, dismiss() is called
     * only while the fragment is still added.
     */
    private fun showNextMessage() {
        coreUiProvider?.let {
            if (it.getMessages().size > 0) {
                it.getMessages().firstOrNull()?.let {
                    showMessage(it)
                } ?: showNextMessage()
            } else if (isAdded) {
                dismiss()
            }
        }
    }

}
