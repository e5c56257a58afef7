package alerts

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.provider.Settings
import app.resources.StringRes

/**
 * Asks the user to switch location services on when locate me finds them off. Unlike the
 * settings dialog of the screens that need a location, cancelling leaves the screen open.
 */
object LocationServicesPrompt {

    fun show(activity: Activity) {
        AlertDialog.Builder(activity)
            .setTitle(StringRes.location_settings_title)
            .setMessage(StringRes.location_settings_message)
            .setPositiveButton(StringRes.location_settings_button) { _, _ ->
                activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
