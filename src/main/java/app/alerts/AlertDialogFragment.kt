/*
 * Builds a platform AlertDialog from values stored in the fragment's arguments Bundle. Button
 * presses go to the host activity, tagged with the dialog's numeric ID. newInstance writes the
 * values into the arguments, which the fragment manager keeps across recreation, and
 * onCreateDialog reads them back each time the dialog is built. onAttach rejects a host activity
 * that doesn't implement Listener, which is what lets the click handlers cast the activity to
 * Listener.
 */
package app.alerts

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment

class AlertDialogFragment : DialogFragment() {
    companion object {

        private const val ARG_DIALOG_ID = "ARG_DIALOG_ID"
        private const val ARG_TITLE = "ARG_TITLE"
        private const val ARG_MESSAGE = "ARG_MESSAGE"
        private const val ARG_CANCEL_BUTTON = "ARG_CANCEL_BUTTON"
        private const val ARG_CONFIRM_BUTTON = "ARG_CONFIRM_BUTTON"

        /**
         * cancelButton may be null, but confirmButton must not be: onCreateDialog force-unwraps it
         * and would throw.
         */
        fun newInstance(
            id: Int,
            title: String,
            message: String,
            cancelButton: String?,
            confirmButton: String?
        ): AlertDialogFragment {
            val fragment = AlertDialogFragment()
            val args = Bundle()
            args.putInt(ARG_DIALOG_ID, id)
            args.putString(ARG_TITLE, title)
            args.putString(ARG_MESSAGE, message)
            args.putString(ARG_CANCEL_BUTTON, cancelButton)
            args.putString(ARG_CONFIRM_BUTTON, confirmButton)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val arguments = requireArguments()
        val dialogId = arguments.getInt(ARG_DIALOG_ID)
        val title = arguments.getString(ARG_TITLE)!!
        val message = arguments.getString(ARG_MESSAGE)!!
        val confirmButton = arguments.getString(ARG_CONFIRM_BUTTON)!!
        val cancelButton = arguments.getString(ARG_CANCEL_BUTTON)

        return AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(confirmButton) { dialog, id -> onPositiveClicked(this, dialogId, dialog, id) }
            .setNegativeButton(cancelButton) { dialog, id -> onNegativeClicked(this, dialogId, dialog, id) }
            .create()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (activity !is Listener) {
            // Failing at attach time means a wrongly hosted dialog crashes before it shows, not on
            // the first click.
            throw IllegalStateException("activity must extend AlertDialogFragment.AlertListener")
        }
    }

    private fun onPositiveClicked(dialog: AlertDialogFragment, id: Int, dialogInterface: DialogInterface?, which: Int) {
        val listener = dialog.activity as Listener
        listener.onPositiveClick(id)
    }

    private fun onNegativeClicked(dialog: AlertDialogFragment, id: Int, dialogInterface: DialogInterface?, which: Int) {
        val listener = dialog.activity as Listener
        listener.onNegativeClick(id)
    }

    /**
     * Both callbacks get the ID passed to newInstance, so one activity can tell several dialogs
     * apart.
     */
    interface Listener {
        fun onPositiveClick(dialogId: Int)
        fun onNegativeClick(dialogId: Int)
    }
}
