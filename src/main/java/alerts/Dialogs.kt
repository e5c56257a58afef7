package alerts

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface

/**
 * Shows a dialog with a confirming and a cancelling button; each click runs its listener and
 * closes the dialog.
 */
fun Activity.showConfirmationDialog(
    title: String,
    message: String,
    positiveText: String,
    negativeText: String,
    onPositive: (DialogInterface, Int) -> Unit,
    onNegative: (DialogInterface, Int) -> Unit,
) {
    AlertDialog.Builder(this)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(positiveText, onPositive)
        .setNegativeButton(negativeText, onNegative)
        .show()
}

/**
 * Shows a dialog that only informs; its one button closes it.
 */
fun Activity.showInfoDialog(title: String, message: String) {
    AlertDialog.Builder(this)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(android.R.string.ok, null)
        .show()
}
