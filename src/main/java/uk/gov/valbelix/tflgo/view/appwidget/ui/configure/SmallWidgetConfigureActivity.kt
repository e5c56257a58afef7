/*
 * Configures a small line-status widget. It builds the shared picker with the small line set, and
 * when a line is chosen it saves it, logs analytics, hands the widget id back to the host as an OK
 * result and closes.
 */
package uk.gov.valbelix.tflgo.view.appwidget.ui.configure

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import androidx.core.os.BuildCompat
import dagger.hilt.android.AndroidEntryPoint
import logging.Logger
import app.settings.WidgetKey
import uk.gov.valbelix.tflgo.view.appwidget.utils.AppWidgetService

@AndroidEntryPoint
class SmallWidgetConfigureActivity : SmallWidgetConfigureActivityInjectionBase() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set first, so that backing out, or the early finish on an invalid id, tells the widget
        // host that configuration was cancelled.
        setResult(RESULT_CANCELED)
        initializeContent(false)
    }

    override fun onLineSelected(lineId: String) {
        Logger.log("AppWidget Small Widget Configuration, create Widget for > lineId: $lineId")
        configViewModel.saveWidgetLine(appWidgetId, lineId)
        configViewModel.trackWidgetSelection(lineId, WidgetKey.WIDGET_TYPE_SMALL.value)

        // The OK result must carry the same widget id the host passed in.
        val resultValue = Intent().apply { putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId) }

        setResult(RESULT_OK, resultValue)

        // The service only starts when BuildCompat.isAtLeastS() holds; finish runs in both cases.
        if (BuildCompat.isAtLeastS()) {
            val intent = Intent(applicationContext, AppWidgetService::class.java).apply {
                putExtra(WidgetKey.APPWIDGET_TYPE_INTENT.value, WidgetKey.WIDGET_TYPE_SMALL.value)
            }
            startService(intent)
        }
        finish()
    }
}
