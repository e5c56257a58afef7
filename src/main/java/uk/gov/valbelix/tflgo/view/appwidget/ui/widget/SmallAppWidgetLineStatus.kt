/*
 * Provider for the small line-status widget, following the same flow as the medium provider but
 * with the small widget type. onUpdate draws a placeholder for unconfigured ids, refreshes the
 * rest, then schedules updates, while updateWidgets refreshes every configured instance. Drawing
 * goes only through renderLineStatus, since renderWidget is left empty for this size.
 */
package uk.gov.valbelix.tflgo.view.appwidget.ui.widget

import app.widget.linestatus.AppWidgetAlarms
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import home.cards.LineStatusCardState
import app.settings.WidgetKey
import uk.gov.valbelix.tflgo.entities.events.EventMessageItem
import uk.gov.valbelix.tflgo.view.ui.linestatus.LineViewState
import widget.LineStatusWidgetUpdater
import widget.SmallLineStatusBase

class SmallAppWidgetLineStatus : SmallLineStatusBase() {

    override fun onWidgetRemoved(awId: Int) {
        registerWidget(awId, WidgetKey.WIDGET_TYPE_SMALL.value)
    }

    override fun updateWidgets(context: Context, isManualUpdate: Boolean) {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val componentName = ComponentName(context, getWidgetClass())
        // getWidgetClass returns this class, so only small instances are listed.
        val allWidgetIds: IntArray = appWidgetManager.getAppWidgetIds(componentName)
        for (appWidgetId in allWidgetIds) {
            val isWidgetConfigure = hasWidgetData(appWidgetId)
            if (isWidgetConfigure) {
                // Analytics record the small type only on manual refreshes.
                if (isManualUpdate) {
                    trackWidgetSettings(appWidgetId, WidgetKey.WIDGET_TYPE_SMALL.value)
                }
                updateWidget(context, appWidgetManager, appWidgetId)
            }
        }
    }

    /**
     * Shared by updateWidgets, the placeholder and alarm scheduling to identify this provider.
     */
    override fun getWidgetClass(): Class<*> {
        return SmallAppWidgetLineStatus::class.java
    }

    override fun renderWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        appWidgetData: LineStatusCardState,
        appWidgetEventMessage: EventMessageItem?
    ) {
        //nothing to do here
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        for (appWidgetId: Int in appWidgetIds) {
            val isWidgetConfigure = hasWidgetData(appWidgetId)
            // Unconfigured ids get the placeholder, so the host shows something until a line is
            // saved.
            if (!isWidgetConfigure) {
                LineStatusWidgetUpdater.updatePlaceholderWidget(
                    context = context,
                    appWidgetManager = appWidgetManager,
                    appWidgetId = appWidgetId,
                    cls = getWidgetClass()
                )
            } else {
                updateWidget(context, appWidgetManager, appWidgetId)
            }
        }

        // Scheduled once per onUpdate call, after all ids are handled.
        AppWidgetAlarms.scheduleUpdates(context, getWidgetClass())
    }

    override fun renderLineStatus(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        lineViewState: LineViewState
    ) {
        // Renders the line view state with the line id saved for this instance.
        LineStatusWidgetUpdater.updateLineWidget(
            context = context,
            appWidgetManager = appWidgetManager,
            appWidgetId = appWidgetId,
            lineData = lineViewState,
            lineId = getWidgetLineId(appWidgetId),
            cls = getWidgetClass()
        )
    }
}
