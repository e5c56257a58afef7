/*
 * A singleton of helpers that build and show platform AlertDialogs, mostly with titles and
 * messages from string resources and with caller-supplied button listeners. Most methods build and
 * show in one step and keep no reference. showErrorDialog instead holds its dialog in the shared
 * errorDialog field, so it doesn't stack a second error dialog on a visible one;
 * showErrorFromResources, showConnectionError and showTimeoutError all go through it. Several
 * private handlers have empty bodies, and their buttons still close the dialog because AlertDialog
 * dismisses itself after a button's listener returns.
 */
package app.alerts

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings
import app.resources.StringRes

object AlertDialogs {
    /**
     * Set only by showErrorDialog and never cleared, it keeps the last error dialog, visible or
     * not, for the next call's check.
     */
    private var errorDialog: AlertDialog? = null

    /**
     * Backs showPromptDialog's negative button, which thus only closes the dialog.
     */
    private fun onDismissNegative(dialog: DialogInterface, which: Int) {
    }

    @JvmStatic
    fun showLocationSettingsDialog(activity: Activity) {
        AlertDialog.Builder(activity).run {
            // cancel() rather than dismiss() makes the cancel listener below run, so this button
            // finishes the activity too.
            setNegativeButton(android.R.string.cancel) { dialog, _ ->
                onCancelClick(dialog)
            }
            setPositiveButton(StringRes.location_settings_button) { _, _ ->
                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                activity.startActivity(intent)
            }
            // Runs on every cancel, from the Cancel button or the back key, and finishes the
            // activity, so declining location settings leaves the screen.
            setOnCancelListener {
                activity.finish()
            }
            setTitle(StringRes.location_settings_title).setMessage(StringRes.location_settings_message)
            show()
        }
    }

    /**
     * Used by showLocationSettingsDialog so a Cancel click goes through its cancel listener.
     */
    private fun onCancelClick(dialog: DialogInterface) {
        dialog.cancel()
    }

    /**
     * Backs showInfoDialog's OK button.
     */
    private fun onInfoDialogOk(dialog: DialogInterface, which: Int) {
    }

    /**
     * Backs showNoticeDialog's OK button.
     */
    private fun onNoticeDialogOk(dialog: DialogInterface, which: Int) {
    }

    /**
     * Backs showConfirmDialog's negative button.
     */
    private fun onIgnoreNegative(dialog: DialogInterface, which: Int) {
    }

    /**
     * Backs showChoiceDialog's negative button.
     */
    private fun onIgnorePositive(dialog: DialogInterface, which: Int) {
    }

    /**
     * Backs showConditionalDialog's OK button.
     */
    private fun onConditionalDialogOk(dialog: DialogInterface, which: Int) {
    }

    /**
     * Both buttons go to the caller's listeners; the dialog stays cancelable, so the back key
     * closes it without calling either.
     */
    @JvmStatic
    fun showDialog(context: Context ,
                   title: String,
                   message: String,
                   positiveButtonText: String,
                   negativeButtonText: String,
                   positiveButtonListener: DialogInterface.OnClickListener,
                   negativeButtonListener: DialogInterface.OnClickListener) {
        AlertDialog.Builder(context).apply {
            setPositiveButton(positiveButtonText, positiveButtonListener)
            setNegativeButton(negativeButtonText, negativeButtonListener)
            setTitle(title)
            setMessage(message)
            show()
        }
    }

    /**
     * One OK button wired to okListener; a cancel by back key skips the listener.
     */
    @JvmStatic
    fun showMessageDialog(context: Context, title: String,
                          message: String, okListener: DialogInterface.OnClickListener) {
        AlertDialog.Builder(context).apply {
            setPositiveButton(android.R.string.ok, okListener)
            setTitle(title)
            setMessage(message)
            show()
        }
    }

    /**
     * Backs showAlert's OK button.
     */
    private fun onAlertOk(dialog: DialogInterface, which: Int) {
    }

    /**
     * Shows at most one error dialog that is really on screen. A call while the stored one is
     * visible does nothing; otherwise a new dialog is built, stored in errorDialog and shown.
     * Example: a timeout error raised while a connection error is still open is dropped, but
     * raised after the user pressed OK, it appears.
     */
    @JvmStatic
    fun showErrorDialog(context: Context, title: String, message: String) {
        // Only one error dialog is shown at a time
        // isShowing stays true when the activity is destroyed under the dialog, as on rotation: the
        // system takes the dialog's window away without a dismiss. Only a dialog in its window counts.
        if (errorDialog != null && errorDialog!!.isShowing && errorDialog!!.window!!.decorView.isShown) {
            return
        }
        // An old dialog whose window is gone is replaced here without being dismissed.
        errorDialog = AlertDialog.Builder(context)
                .setPositiveButton(android.R.string.ok) { dialog, _ ->
                    dismissOnClick(dialog)
                }
                .setTitle(title)
                .setMessage(message)
            .create()
        errorDialog?.show()
    }

    /**
     * Dismiss, not cancel, so the OK button closes the error dialog without cancel callbacks.
     */
    private fun dismissOnClick(dialog: DialogInterface) {
        dialog.dismiss()
    }

    /**
     * Backs showOptionDialog's negative button.
     */
    private fun onOptionDialogCancel(dialog: DialogInterface, which: Int) {
    }

    /**
     * Only the positive button reaches the caller; the negative one just closes the dialog.
     */
    fun showPromptDialog(context: Context, okListener: DialogInterface.OnClickListener) {
        AlertDialog.Builder(context).apply {
            setPositiveButton(StringRes.prompt_positive, okListener)
            setNegativeButton(StringRes.prompt_negative) { dialog, id ->
                onDismissNegative(dialog, id)
            }
            setTitle(StringRes.prompt_title)
            setMessage(StringRes.prompt_message)
            show()
        }
    }

    /**
     * The positive button carries the ok label and the negative one the settings label; callers
     * choose what each listener does.
     */
    fun showSettingsDialog(context: Context, okListener: DialogInterface.OnClickListener,
                           settingsListener: DialogInterface.OnClickListener) {
        AlertDialog.Builder(context ).apply {
            setPositiveButton(StringRes.settings_dialog_ok, okListener)
            setNegativeButton(StringRes.settings_dialog_settings, settingsListener)
            setTitle(StringRes.settings_dialog_title)
            setMessage(StringRes.settings_dialog_message)
            show()
        }
    }

    /**
     * Declining keeps things as they are; accepting is where the caller opens the system settings.
     */
    fun showSettingsDialog(context: Context, deniedClick: (DialogInterface, Int) -> Unit,
                           acceptedClick: (DialogInterface, Int) -> Unit) {
        // deniedClick goes to the positive, ok-labelled button and acceptedClick to the negative,
        // settings-labelled one; SAM conversion wraps each function as a
        // DialogInterface.OnClickListener.
        showSettingsDialog(context, DialogInterface.OnClickListener(deniedClick),
            DialogInterface.OnClickListener(acceptedClick))
    }

    /**
     * Goes through showErrorDialog, so it is skipped while another error dialog is on screen.
     */
    fun showErrorFromResources(activity: Activity) {
        val title = activity.getString(StringRes.error_title)
        val message = activity.getString(StringRes.error_message)
        showErrorDialog(activity, title, message)
    }

    fun showInfoDialog(activity: Activity) {
        AlertDialog.Builder(activity).apply {
            setPositiveButton(android.R.string.ok) { dialog, which ->
                onInfoDialogOk(dialog, which)
            }
            setTitle(StringRes.info_title)
            setMessage(StringRes.info_message)
            show()
        }
    }

    fun showNoticeDialog(context: Context) {
        AlertDialog.Builder(context).apply {
            setPositiveButton(android.R.string.ok) { dialog, which ->
                onNoticeDialogOk(dialog, which)
            }
            setTitle(StringRes.info_title)
            setMessage(StringRes.info_notice_message)
            show()
        }
    }

    fun showConfirmDialog(context: Context, okListener: DialogInterface.OnClickListener) {
        AlertDialog.Builder(context).apply {
            setPositiveButton(StringRes.confirm_positive, okListener)
            setNegativeButton(StringRes.confirm_negative) { dialog, which ->
                onIgnoreNegative(dialog, which)
            }
            setTitle(StringRes.confirm_title)
            setMessage(StringRes.confirm_message)
            show()
        }
    }

    fun showChoiceDialog(context: Context, okListener: DialogInterface.OnClickListener) {
        AlertDialog.Builder(context).apply {
            setPositiveButton(StringRes.choice_positive, okListener)
            setNegativeButton(StringRes.choice_negative) { dialog, which ->
                onIgnorePositive(dialog, which)
            }
            setTitle(StringRes.choice_title)
            setMessage(StringRes.choice_message)
            show()
        }
    }

    /**
     * condition picks the message only: true shows conditional_message_on, false
     * conditional_message_off; title and button stay the same.
     */
    fun showConditionalDialog(activity: Activity, condition: Boolean) {
        AlertDialog.Builder(activity).apply {
            setPositiveButton(android.R.string.ok) { dialog, which ->
                onConditionalDialogOk(dialog, which)
            }
            setTitle(StringRes.conditional_title)
            if (condition) {
                setMessage(StringRes.conditional_message_on)
            } else {
                setMessage(StringRes.conditional_message_off)
            }
            show()
        }
    }

    fun showAlert(activity: Activity) {
        AlertDialog.Builder(activity).apply {
            setPositiveButton(android.R.string.ok) { dialog, which ->
                onAlertOk(dialog, which)
            }
            setTitle(StringRes.alert_title)
            setMessage(StringRes.alert_message)
            show()
        }
    }

    /**
     * The only helper that hands its dialog back, so the caller can dismiss it later.
     */
    fun createAndShowDialog(context: Context,
                            okListener: DialogInterface.OnClickListener,
                            negativeListener: DialogInterface.OnClickListener) : AlertDialog {

        return AlertDialog.Builder(context).run {
            setPositiveButton(StringRes.non_cancelable_positive, okListener)
            setNegativeButton(StringRes.non_cancelable_negative, negativeListener)
            setTitle(StringRes.non_cancelable_title)
            setMessage(StringRes.non_cancelable_message)
            // The back key and outside touches no longer close it; only the two buttons do.
            setCancelable(false)
            val alertDialog = show()
            alertDialog
        }
    }

    fun showSimpleDialog(activity: Activity, okListener: DialogInterface.OnClickListener) {
        AlertDialog.Builder(activity)
            .setPositiveButton(android.R.string.ok , okListener)
            .setTitle(activity.getString(StringRes.simple_title))
            .setMessage(activity.getString(StringRes.simple_message))
            .show()
    }

    fun showOptionDialog(activity: Activity,
                         okListener: DialogInterface.OnClickListener) {
        AlertDialog.Builder(activity).apply {
            setPositiveButton(StringRes.option_positive, okListener)
            setNegativeButton(StringRes.option_negative) { dialog, which ->
                onOptionDialogCancel(dialog, which)
            }
            setTitle(StringRes.option_title)
            setMessage(StringRes.option_message)
            show() }
    }

    fun showNotice(activity: Activity) {
        AlertDialog.Builder(activity).apply {
            setTitle(StringRes.notice_title)
            setMessage(StringRes.notice_message)
            // A null listener leaves the OK button only closing the dialog.
            setPositiveButton(android.R.string.ok, null)
            show()
        }
    }

    /**
     * The negative label is the shared dialog_negative_button string, the same one
     * AlertDialogPresenter uses for its cancel button.
     */
    fun showTwoButtonDialog(context: Activity,
                            positiveClickListener: DialogInterface.OnClickListener,
                            negativeClickListener: DialogInterface.OnClickListener) {
        AlertDialog.Builder(context)
            .setTitle(StringRes.two_button_title)
            .setMessage(StringRes.two_button_message)
            .setPositiveButton(StringRes.two_button_positive, positiveClickListener)
            .setNegativeButton(StringRes.dialog_negative_button, negativeClickListener)
            .show()
    }

    /**
     * Routed through showErrorDialog, so it won't stack on an error dialog already on screen.
     */
    fun showConnectionError(context: Context) {
        val title =context.getString(StringRes.connection_error_title)
        val message = context.getString(StringRes.connection_error_message)
        showErrorDialog(context, title, message)
    }

    /**
     * Same path as showConnectionError: ignored while any error dialog is still visible.
     */
    fun showTimeoutError(context: Context) {
        val title = context.getString(StringRes.timeout_error_title)
        val message = context.getString(StringRes.timeout_error_message)
        showErrorDialog(context, title, message)
    }
}
