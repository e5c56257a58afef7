/*
 * Provider for the medium line-status widget. The system calls onUpdate with the ids to refresh,
 * while updateWidgets refreshes every placed instance of this provider. Both pass configured
 * instances to updateWidget; unconfigured ones get a placeholder in onUpdate and are skipped in
 * updateWidgets. renderWidget and renderLineStatus are the drawing hooks, and each hands off to
 * LineStatusWidgetUpdater with the line id saved for that instance. getWidgetClass ties the
 * instance ids, placeholders and alarms to this provider.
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
import widget.MediumLineStatusBase

class MediumAppWidgetLineStatus : MediumLineStatusBase() {

    override fun onWidgetRemoved(awId: Int) {
        registerWidget(awId, WidgetKey.WIDGET_TYPE_MEDIUM.value)
    }

    override fun updateWidgets(context: Context, isManualUpdate: Boolean) {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val componentName = ComponentName(context, getWidgetClass())
        // Asks the system for every instance of this provider, so getWidgetClass must name this
        // class.
        val allWidgetIds: IntArray = appWidgetManager.getAppWidgetIds(componentName)
        for (appWidgetId in allWidgetIds) {
            // Instances without saved data are skipped here, unlike in onUpdate, which draws a
            // placeholder for them.
            val isWidgetConfigure = hasWidgetData(appWidgetId)
            if (isWidgetConfigure) {
                // Settings are tracked only on a manual refresh, once for each configured
                // instance.
                if (isManualUpdate) {
                    trackWidgetSettings(appWidgetId, WidgetKey.WIDGET_TYPE_MEDIUM.value)
                }
                updateWidget(context, appWidgetManager, appWidgetId)
            }
        }
    }

    override fun getWidgetClass(): Class<*> {
        return MediumAppWidgetLineStatus::class.java
    }

    override fun renderWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        data: LineStatusCardState,
        appWidgetEventMessage: EventMessageItem?
    ) {
        // Passes the card state, the optional event message and this instance's saved line id to
        // the updater.
        LineStatusWidgetUpdater.updateAllLinesWidget(
            context = context,
            appWidgetManager = appWidgetManager,
            appWidgetId = appWidgetId,
            lineData = data,
            lineId = getWidgetLineId(appWidgetId),
            eventsData = appWidgetEventMessage
        )
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        for (appWidgetId: Int in appWidgetIds) {
            val isWidgetConfigure = hasWidgetData(appWidgetId)
            // An instance that is placed but not yet configured gets the placeholder layout tied
            // to this provider.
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

        // Runs once after the loop, even when appWidgetIds is empty.
        AppWidgetAlarms.scheduleUpdates(context, getWidgetClass())
    }

    override fun renderLineStatus(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        lineViewState: LineViewState
    ) {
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
