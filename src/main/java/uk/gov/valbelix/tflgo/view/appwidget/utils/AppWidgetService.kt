/*
 * Refreshes one widget kind per start request: onStartCommand reads a type string from the intent
 * extra and hands the matching widget class, small or medium, to AppWidgetHelper.requestUpdate;
 * binding is not supported.
 */
package uk.gov.valbelix.tflgo.view.appwidget.utils

import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.widget.linestatus.AppWidgetHelper
import app.settings.WidgetKey
import uk.gov.valbelix.tflgo.view.appwidget.ui.widget.MediumAppWidgetLineStatus
import uk.gov.valbelix.tflgo.view.appwidget.ui.widget.SmallAppWidgetLineStatus

class AppWidgetService : Service() {

    override fun onBind(intent: Intent): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent, an absent extra or an unmatched type all skip the update, and the
        // superclass start result is returned regardless.
        intent?.getStringExtra(WidgetKey.APPWIDGET_TYPE_INTENT.value)?.let { key ->
            when (key) {
                WidgetKey.WIDGET_TYPE_SMALL.value ->
                    AppWidgetHelper.requestUpdate(this, SmallAppWidgetLineStatus::class.java)
                WidgetKey.WIDGET_TYPE_MEDIUM.value ->
                    AppWidgetHelper.requestUpdate(this, MediumAppWidgetLineStatus::class.java)
                else -> Unit
            }
        }

        return super.onStartCommand(intent, flags, startId)
    }
}
