/*
 * Shows the location-settings prompt as an AlertDialogFragment with dialog ID 0 and tag "0". The
 * host activity must implement AlertDialogFragment.Listener, which receives 0 for either button.
 */
package app.alerts

import androidx.appcompat.app.AppCompatActivity
import app.resources.StringRes

object AlertDialogPresenter {


    fun showConfirmFragment(activity: AppCompatActivity) {
        val title = activity.getString(StringRes.location_settings_title)
        val message = activity.getString(StringRes.location_settings_message)
        AlertDialogFragment.newInstance(0,
            title,
            message,
            activity.getString(StringRes.dialog_negative_button),
            activity.getString(StringRes.location_settings_button)).apply {
            show(activity.supportFragmentManager, "0")
        }
    }
}
