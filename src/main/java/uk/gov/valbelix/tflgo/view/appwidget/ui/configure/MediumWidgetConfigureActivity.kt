/*
 * Configures a medium line-status widget. It builds the shared picker with the medium line set,
 * and when a line is chosen it saves it, logs analytics, hands the widget id back to the host as
 * an OK result and closes.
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
class MediumWidgetConfigureActivity : MediumWidgetConfigureActivityInjectionBase() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set first, so that leaving without a choice, or the early finish on an invalid id,
        // reports cancellation to the widget host.
        setResult(RESULT_CANCELED)
        initializeContent(true)
    }

    override fun onLineSelected(lineId: String) {
        Logger.log("AppWidget Medium Widget Configuration, create Widget for > lineId: $lineId")
        configViewModel.saveWidgetLine(appWidgetId, lineId)
        configViewModel.trackWidgetSelection(lineId, WidgetKey.WIDGET_TYPE_MEDIUM.value)

        // The host expects the widget id back in the OK result intent.
        val resultValue = Intent().apply { putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId) }

        setResult(RESULT_OK, resultValue)

        // The service start depends on BuildCompat.isAtLeastS(); the OK result above is set either way.
        if (BuildCompat.isAtLeastS()) {
            val intent = Intent(applicationContext, AppWidgetService::class.java).apply {
                putExtra(WidgetKey.APPWIDGET_TYPE_INTENT.value, WidgetKey.WIDGET_TYPE_MEDIUM.value)
            }
            startService(intent)
        }
        finish()
    }
}
