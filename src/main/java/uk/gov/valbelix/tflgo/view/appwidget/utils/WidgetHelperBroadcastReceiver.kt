/*
 * Refreshes both widget kinds, small and medium, once the device has finished booting: onReceive
 * filters on the boot-completed action and then requests an update for each widget class through
 * AppWidgetHelper.
 */
package uk.gov.valbelix.tflgo.view.appwidget.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.widget.linestatus.AppWidgetHelper
import uk.gov.valbelix.tflgo.view.appwidget.ui.widget.MediumAppWidgetLineStatus
import uk.gov.valbelix.tflgo.view.appwidget.ui.widget.SmallAppWidgetLineStatus

/**
 * Broadcast receiver for app widgets
 */
class WidgetHelperBroadcastReceiver : BroadcastReceiver() {

    private fun updateWidgets(context: Context) {
        AppWidgetHelper.requestUpdate(context, SmallAppWidgetLineStatus::class.java)
        AppWidgetHelper.requestUpdate(context, MediumAppWidgetLineStatus::class.java)
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Any other action delivered to this receiver is ignored.
        if (intent.action == Intent.ACTION_BOOT_COMPLETED) {
            updateWidgets(context)
        }
    }
}
