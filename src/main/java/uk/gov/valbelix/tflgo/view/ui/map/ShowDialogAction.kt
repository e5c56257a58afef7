/*
 * Shows a prompt dialog whose callback calls ActivityNavigator.openAppSettings with the map
 * activity.
 */
package uk.gov.valbelix.tflgo.view.ui.map

import app.alerts.AlertDialogs
import android.content.DialogInterface
import bottomsheet.ActivityNavigator

class ShowDialogAction(
    private val activity: MapActivity,
) : () -> Unit {
    override fun invoke() {
        AlertDialogs.showPromptDialog(activity) { dialog, which ->
            onDialogConfirm(activity, dialog, which)
        }
    }

    /**
     * The dialog and button index are accepted but unused, so the outcome is the same whatever
     * they hold.
     */
    private fun onDialogConfirm(
        activity: MapActivity,
        dialog: DialogInterface,
        which: Int,
    ) {
        ActivityNavigator.openAppSettings(activity)
    }
}
