/*
 * Saves a configured widget's line choice and reports the configuration to analytics; the
 * configure activities call it once a line is picked.
 */
package uk.gov.valbelix.tflgo.view.appwidget.ui.configure

import app.analytics.event.AnalyticsEvent
import app.analytics.event.AnalyticsUtil
import app.analytics.event.WidgetAddedEvent
import analytics.WidgetConfiguredEvent
import app.ui.BaseViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import app.preferences.SharedPreferencesStorage
import app.settings.AppWidgetData
import app.settings.PreferenceKey

@HiltViewModel
class LineStatusWidgetConfigureViewModel @Inject constructor(
    private val sharedPreferences: SharedPreferencesStorage,
    private val analyticsUtil: AnalyticsUtil
) : BaseViewModel() {

    private fun trackEvent(event: AnalyticsEvent) {
        analyticsUtil.track(event)
    }

    /**
     * Sends two events in order: a generic configured event first, then one that carries the line
     * id and the widget type.
     */
    fun trackWidgetSelection(lineId: String, widgetType: String) {
        trackEvent(WidgetConfiguredEvent())
        trackEvent(WidgetAddedEvent(lineId, widgetType))
    }

    /**
     * Stores the widget id and line id together as one AppWidgetData value under a single
     * preference key.
     */
    fun saveWidgetLine(appWidgetId: Int, lineId: String) {
        sharedPreferences.setPreference(
            PreferenceKey.APP_WIDGET_LINE_STATUS,
            AppWidgetData(appWidgetId, lineId)
        )
    }
}
