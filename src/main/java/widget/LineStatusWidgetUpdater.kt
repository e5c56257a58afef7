/*
 * Fills line-status home-screen widgets: each call builds a fresh RemoteViews, sets texts,
 * colours, images and tap actions, then pushes it with AppWidgetManager.updateAppWidget. There are
 * three entry points: an all-lines medium widget, a single-line widget, and a placeholder without
 * data. The two data-driven ones take display values from LineStatusFormatter and images and
 * intents from AppWidgetHelper. The all-lines one also passes disruption pills to
 * DisruptionPillRenderer. Because each call starts again from the layout, every view state that
 * matters must be set on every call.
 */
package widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RemoteViews
import app.res.R
import app.settings.WidgetKey
import app.widget.linestatus.AppWidgetHelper
import app.widget.linestatus.LineStatusFormatter
import home.cards.LineStatusCardState
import uk.gov.valbelix.tflgo.entities.Lines
import uk.gov.valbelix.tflgo.entities.events.EventMessageItem
import uk.gov.valbelix.tflgo.model.enums.UiLineProperties
import uk.gov.valbelix.tflgo.view.appwidget.ui.configure.SmallWidgetConfigureActivity
import uk.gov.valbelix.tflgo.view.appwidget.ui.widget.MediumAppWidgetLineStatus
import uk.gov.valbelix.tflgo.view.ui.linestatus.LineViewState

object LineStatusWidgetUpdater {

    /**
     * Each entry point uses one of these layouts: the placeholder for updatePlaceholderWidget,
     * single line for updateLineWidget, all lines for updateAllLinesWidget.
     */
    private val smallLayoutId = R.layout.widget_small_placeholder
    private val singleLineLayoutId = R.layout.widget_single_line
    private val mediumLayoutId = R.layout.widget_medium_all_lines

    /**
     * JvmStatic lets Java callers call these as static methods on the class instead of going
     * through INSTANCE.
     */
    @JvmStatic
    fun updateAllLinesWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        lineData: LineStatusCardState,
        lineId: String,
        eventsData: EventMessageItem?
    ) {
        // Any lineId other than "all" returns before updateAppWidget, so the widget keeps its
        // previous views.
        if (lineId != "all") return

        val views = RemoteViews(context.packageName, mediumLayoutId)
        // eventsData goes to the formatter, and is also read directly below for the subtitle and
        // to decide on pills.
        val lineStatus = LineStatusFormatter.buildLineStatus(lineData, context, eventsData)

        // Apply formatted data to views
        views.setInt(R.id.widget_background, "setBackgroundResource", lineStatus.backgroundDrawable)
        // Title, subtitle and timestamp all use the formatter's single textColour.
        views.setTextColor(R.id.widget_title, lineStatus.textColour)
        views.setTextColor(R.id.widget_subtitle, lineStatus.textColour)
        views.setTextColor(R.id.widget_timestamp, lineStatus.textColour)
        views.setTextViewText(R.id.widget_title, lineStatus.title)
        views.setTextViewText(R.id.widget_subtitle, lineStatus.subTitle)
        views.setTextViewText(R.id.widget_timestamp, lineStatus.timeStamp)

        // Event data replaces subTitle if available
        eventsData?.let { views.setTextViewText(R.id.widget_subtitle, it.title) }

        // Divider and icon images
        views.setImageViewResource(R.id.widget_divider, AppWidgetHelper.dividerRes(lineStatus.isTextLight))
        // Divider and icon follow the same isTextLight flag, so they switch together with the text
        // colour.
        views.setImageViewResource(R.id.widget_icon, AppWidgetHelper.iconRes(lineStatus.isTextLight))

        // Disruption icon
        lineStatus.disruptionIcon?.let {
            // A non-null icon resource is set and shown; a null one falls to the elvis branch,
            // which hides the icon.
            views.setImageViewResource(R.id.disruption_icon, it)
            views.setViewVisibility(R.id.disruption_icon, View.VISIBLE)
        } ?: views.setViewVisibility(R.id.disruption_icon, View.GONE)

        // Disruptions
        val disruptions = lineStatus.disruptions
        // Pills need disruptions and no event. With 5 disruptions and eventsData null, the plain
        // pill row shows. With an event present, the subtitle holds the event title and every pill
        // container stays hidden.
        if (disruptions.isNotEmpty() && eventsData == null) {
            DisruptionPillRenderer.updatePills(context, views, disruptions)
        } else {
            // These are the same three containers that updatePills hides first, so both branches
            // leave them in a known state.
            views.setViewVisibility(R.id.disruption_pills_text_container, View.GONE)
            views.setViewVisibility(R.id.disruption_pills_container, View.GONE)
            views.setViewVisibility(R.id.disruption_dots_container, View.GONE)
        }

        // Click handlers
        views.setOnClickPendingIntent(
            R.id.widget_refresh,
            AppWidgetHelper.manualUpdateIntent(context, appWidgetId, MediumAppWidgetLineStatus::class.java)
        )
        // Tapping the background opens the app with "All lines" and the medium widget type;
        // tapping refresh asks for a manual update of this widget id.
        views.setOnClickPendingIntent(
            R.id.widget_background,
            AppWidgetHelper.openAppIntent(context, "All lines", WidgetKey.WIDGET_TYPE_MEDIUM.value, appWidgetId)
        )

        // Replaces this widget's whole view with the views built above.
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }

    @JvmStatic
    fun updateLineWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        lineData: LineViewState,
        lineId: String,
        cls: Class<*>
    ) {
        val views = RemoteViews(context.packageName, singleLineLayoutId)
        // Unlike the all-lines widget, the background drawable comes from the line id rather than
        // from the formatter.
        val lineStatus = LineStatusFormatter.buildWidgetStatus(lineId, lineData, context)

        // Apply formatted data to views
        views.setInt(R.id.widget_background, "setBackgroundResource", AppWidgetHelper.drawableId(context, lineId))
        views.setTextColor(R.id.widget_title, lineStatus.textColour)
        views.setTextColor(R.id.widget_subtitle, lineStatus.textColour)
        views.setTextColor(R.id.widget_timestamp, lineStatus.textColour)
        // Here the status goes in the title and the line name in the subtitle, the other way round
        // from the all-lines widget.
        views.setTextViewText(R.id.widget_title, lineStatus.lineStatus)
        views.setTextViewText(R.id.widget_subtitle, lineStatus.lineName)
        views.setTextViewText(R.id.widget_timestamp, lineStatus.timeStamp)

        // Divider and icon images
        views.setImageViewResource(R.id.widget_divider, AppWidgetHelper.dividerRes(lineStatus.isTextLight))
        views.setImageViewResource(R.id.widget_icon, AppWidgetHelper.iconRes(lineStatus.isTextLight))

        // Disruption icon
        lineStatus.disruptionIcon?.let {
            views.setImageViewResource(R.id.disruption_icon, it)
            views.setViewVisibility(R.id.disruption_icon, View.VISIBLE)
        } ?: views.setViewVisibility(R.id.disruption_icon, View.GONE)

        // Click handlers
        if (lineId == UiLineProperties.Thameslink.id) {
            // No refresh handler for Thameslink
            views.setViewVisibility(R.id.widget_refresh, View.GONE)
        } else {
            // Refresh visibility is set in both branches because the views are rebuilt from the
            // layout on each call. The refresh tap re-runs the update through the given widget
            // class.
            views.setViewVisibility(R.id.widget_refresh, View.VISIBLE)
            views.setOnClickPendingIntent(
                R.id.widget_refresh,
                AppWidgetHelper.manualUpdateIntent(context, appWidgetId, cls)
            )
        }

        when {
            // All three tests are needed: only an Overground id in an error state flagged
            // isOvergroundMissing gets the configure action. The is-check also smart-casts
            // lineData, so isOvergroundMissing can be read.
            lineId == Lines.Overground.id && lineData is LineViewState.ErrorState && lineData.isOvergroundMissing -> {
                // Tapping the widget opens the configuration screen
                val configureIntent = Intent(context, SmallWidgetConfigureActivity::class.java).apply {
                    // Appending the widget id makes the action unique per widget. PendingIntent
                    // matching ignores extras, so intents that differ only in EXTRA_APPWIDGET_ID
                    // would otherwise count as the same.
                    action = AppWidgetManager.ACTION_APPWIDGET_CONFIGURE + appWidgetId
                    putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                }

                // Using the widget id as request code also keeps each widget's PendingIntent
                // separate. FLAG_IMMUTABLE stops the receiver from changing the intent; recent
                // Android versions require a mutability flag.
                val pendingIntent = PendingIntent.getActivity(
                    context,
                    appWidgetId,
                    configureIntent,
                    PendingIntent.FLAG_IMMUTABLE
                )

                views.setOnClickPendingIntent(R.id.widget_background, pendingIntent)
                // Overwrites the status title and line-name subtitle set earlier with the line
                // name and a prompt.
                views.setTextViewText(R.id.widget_title, lineStatus.lineName)
                views.setTextViewText(R.id.widget_subtitle, "Tap to select an Overground line")
            }
            else -> {
                // Every other case opens the app for this line, with the widget type derived from
                // cls and the line id passed along.
                views.setOnClickPendingIntent(
                    R.id.widget_background,
                    AppWidgetHelper.openAppIntent(
                        context,
                        lineStatus.lineName,
                        AppWidgetHelper.widgetType(cls),
                        appWidgetId,
                        lineId
                    )
                )
            }
        }

        // Pushes the finished views for this widget id, replacing what it showed before.
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }

    @JvmStatic
    fun updatePlaceholderWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        cls: Class<*>
    ) {
        // The placeholder shows no line data; only the divider image and the two tap actions are
        // set.
        val views = RemoteViews(context.packageName, smallLayoutId)
        views.setImageViewResource(R.id.widget_divider, AppWidgetHelper.dividerRes(true))
        views.setOnClickPendingIntent(
            R.id.widget_refresh,
            AppWidgetHelper.manualUpdateIntent(context, appWidgetId, cls)
        )
        // Opening the app from the placeholder passes an empty line name and no line id.
        views.setOnClickPendingIntent(
            R.id.widget_background,
            AppWidgetHelper.openAppIntent(context, "", AppWidgetHelper.widgetType(cls), appWidgetId)
        )
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }

}
