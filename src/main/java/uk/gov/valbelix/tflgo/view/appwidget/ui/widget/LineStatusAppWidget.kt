/*
 * Drives home-screen widgets that show transit line status: widget sizes extend the abstract
 * provider below and supply the rendering, the refresh loop and the clean-up. Each widget id has a
 * stored line id. A stored id equal to the all-lines key leads to a zipped fetch of every line
 * plus event messages, handed to renderWidget. Any other stored id leads to a single-line fetch,
 * handed to renderLineStatus. The work runs on the RxJava io scheduler, and rendering is delivered
 * on the Android main thread. A stored NO_DATA value marks a widget that has no line yet, and such
 * a widget is skipped on option changes and deletion.
 */
package uk.gov.valbelix.tflgo.view.appwidget.ui.widget

import app.analytics.event.AnalyticsEvent
import app.analytics.event.AnalyticsUtil
import app.analytics.event.WidgetAddedEvent2
import app.analytics.event.WidgetManualRefreshEvent
import app.analytics.event.WidgetRemovedEvent
import app.analytics.event.WidgetRemovedEvent2
import android.annotation.SuppressLint
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.os.Bundle
import home.cards.LineStatusCardState
import app.settings.WidgetKey
import app.ui.CoreUiProvider
import app.di.DateUtils
import app.widget.linestatus.AppWidgetHelper
import app.events.EventMessagesProvider
import javax.inject.Inject
import app.linestatus.AllLinesStatusUseCase
import app.linestatus.SpecificLineStatusUseCase
import logging.Logger2
import app.map.render.MapDataSource
import app.preferences.SharedPreferencesStorage
import uk.gov.valbelix.tflgo.entities.events.EventMessageItem
import uk.gov.valbelix.tflgo.entities.events.EventMessages
import uk.gov.valbelix.tflgo.view.ui.linestatus.LineViewState

abstract class LineStatusAppWidget : AppWidgetProvider() {

    /**
     * The injected fields are lateinit, so injection must finish before any lifecycle callback
     * reaches a fetch or a preference read, or the access throws
     * UninitializedPropertyAccessException.
     */
    @Inject lateinit var getLineStatusUseCase: AllLinesStatusUseCase
    @Inject lateinit var getEventMessagesUseCase: EventMessagesProvider
    @Inject lateinit var getSpecificLineStatusUseCase: SpecificLineStatusUseCase
    @Inject lateinit var sharedPreferences: SharedPreferencesStorage
    @Inject internal lateinit var mapDataSource: MapDataSource
    @Inject lateinit var analyticsUtil: AnalyticsUtil
    @Inject lateinit var widgetStorage: CoreUiProvider

    /**
     * Receives the single-line result on the main thread: LineData on success, or ErrorState with
     * isWidget set, plus isLineNotFound when the line lookup reports NoSuchElementException.
     */
    abstract fun renderLineStatus(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        lineViewState: LineViewState
    )

    /**
     * Receives the all-lines result on the main thread, or LineStatusCardState.Unknown with no
     * event message when either source fails.
     */
    abstract fun renderWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        awId: Int,
        cardState: LineStatusCardState,
        eventMessage: EventMessageItem? = null
    )

    /**
     * Invoked from onReceive with isManualUpdate true for the manual-update action and false for
     * the auto-update action.
     */
    abstract fun updateWidgets(context: Context, isManualUpdate: Boolean)

    /**
     * The provider class of the widget size, which its refresh and tap intents are sent to.
     */
    abstract fun getWidgetClass(): Class<*>

    /**
     * Called from onDeleted only for ids whose stored line id is not NO_DATA.
     */
    abstract fun onWidgetRemoved(awId: Int)

    override fun onAppWidgetOptionsChanged(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newOptions: Bundle
    ) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)

        // A resize or option change re-fetches only widgets that already have a stored line id, so
        // a widget without one is left as it is.
        if (hasWidgetData(appWidgetId)) {
            updateWidget(context, appWidgetManager, appWidgetId)
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onEnabled(context: Context) {
    }

    @SuppressLint("MissingSuperCall")
    override fun onDisabled(context: Context) {
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        appWidgetIds.forEach { awId ->
            if (hasWidgetData(awId)) {
                onWidgetRemoved(awId)
            }
        }
    }

    override fun onReceive(context: Context, intent: Intent?) {
        // The super call lets AppWidgetProvider dispatch the standard widget broadcasts to
        // onDeleted and onAppWidgetOptionsChanged before the custom actions are checked.
        super.onReceive(context, intent)

        val isAnyDisplayOn = AppWidgetHelper.isAnyDisplayOn(context)
        val action = intent?.action
        val extras = intent?.extras
        val component = intent?.component

        Logger2.info("AppWidget > onReceive > action: $action | extras: $extras | component: $component")

        // While no display is on, neither the auto nor the manual update action refreshes
        // anything; the intent is still logged above.
        if (isAnyDisplayOn) {
            intent?.let {
                if (intent.action == WidgetKey.APPWIDGET_AUTO_UPDATE_INTENT.value) {
                    updateWidgets(context, false)
                } else if (intent.action == WidgetKey.APPWIDGET_MANUAL_UPDATE_INTENT.value) {
                    updateWidgets(context, true)
                }
            }
        }
    }

    fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, awId: Int) {
        val lineIdData = getWidgetLineId(awId)
        // Every stored value other than the all-lines key is passed on as a line id, so NO_DATA
        // would reach the single-line fetch unless the caller checks hasWidgetData, as
        // onAppWidgetOptionsChanged does.
        if (lineIdData == WidgetKey.WIDGET_LINE_ID_ALL.value) {
            fetchAllLineStatus(context, appWidgetManager, awId)
        } else {
            fetchLineStatusById(context, appWidgetManager, awId, lineIdData)
        }
    }

    private fun fetchAllLineStatus(context: Context, appWidgetManager: AppWidgetManager, awId: Int) {
        val lineStatusSource = getLineStatusUseCase.getAllLinesStatusWithTimeout()
        val eventMessagesSource = getEventMessagesUseCase.getEventMessages()

        // zip emits only after both sources succeed. A failure in either one goes to the error
        // callback, so the line statuses are not shown without the messages. From the status
        // result, only globalLinesStatus is kept.
        io.reactivex.Single.zip(lineStatusSource, eventMessagesSource) { lineStatusCardViewState, eventMessages ->
            Pair(
                LineStatusCardState.LinesStatusLoaded(globalLinesStatus = lineStatusCardViewState.globalLinesStatus),
                selectPriorityMessage(eventMessages)
            )
        }
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({ (cardState, eventMessage) ->
                renderWidget(context, appWidgetManager, awId, cardState, eventMessage)
            }, { error ->
                Logger2.error("AppWidget fetchAllLineStatus > error: ${error.localizedMessage}")
                // On error, the default null event message is used, so no message is shown next to
                // the Unknown state.
                renderWidget(context, appWidgetManager, awId, LineStatusCardState.Unknown)
            })
    }

    @SuppressLint("CheckResult")
    private fun fetchLineStatusById(
        context: Context,
        appWidgetManager: AppWidgetManager,
        awId: Int,
        lineId: String
    ) {
        // On success, the fields of the result are mapped one to one into LineViewState.LineData;
        // isGlobalNightMode becomes isNightMode.
        getSpecificLineStatusUseCase.getSpecificLineStatus(lineId)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({ lineStatus ->
                renderLineStatus(
                    context = context,
                    appWidgetManager = appWidgetManager,
                    appWidgetId = awId,
                    lineViewState = LineViewState.LineData(
                        line = lineStatus.line,
                        isNightMode = lineStatus.isGlobalNightMode,
                        isClosed = lineStatus.isClosed,
                        lastUpdated = lineStatus.lastUpdated
                    )
                )
            }, { error ->
                Logger2.error("AppWidget fetchLineStatusById > error: ${error.localizedMessage}")
                // NoSuchElementException is told apart from other failures so that the widget can
                // show a line-not-found error instead of a generic one.
                if (error is NoSuchElementException) {
                    renderLineStatus(
                        context = context,
                        appWidgetManager = appWidgetManager,
                        appWidgetId = awId,
                        lineViewState = LineViewState.ErrorState(isWidget = true, isLineNotFound = true)
                    )
                } else {
                    renderLineStatus(
                        context = context,
                        appWidgetManager = appWidgetManager,
                        appWidgetId = awId,
                        lineViewState = LineViewState.ErrorState(isWidget = true)
                    )
                }
            })
    }

    fun getWidgetLineId(appWidgetId: Int): String = sharedPreferences.getAppWidgetLineStatus(appWidgetId)

    /**
     * True once a line id other than NO_DATA is stored for the widget, either a real line or the
     * all-lines key.
     */
    fun hasWidgetData(appWidgetId: Int): Boolean = getWidgetLineId(appWidgetId) != WidgetKey.NO_DATA.value

    // Takes the currently active message of the highest priority, but only returns it when it is a high alert.
    private fun selectPriorityMessage(allMessages: EventMessages): EventMessageItem? {
        // The list is sorted by start time in ascending order before filtering, so within each
        // priority the active message that started earliest wins.
        val activeMessages = allMessages.sortedWith(StartDatetimeComparator())
            .filter { DateUtils.isWithinRange(it.startDatetime, it.endDatetime) }
        // Priority strings are matched exactly, and messages with any other value are never
        // picked. Example: with active messages A (medium, isHighAlert true) and B (high,
        // isHighAlert false), B is picked, and the result is null, because A is never considered.
        val priorityMessage = activeMessages.firstOrNull { it.priority == "high" }
            ?: activeMessages.firstOrNull { it.priority == "medium" }
            ?: activeMessages.firstOrNull { it.priority == "low" }
        return if (priorityMessage?.isHighAlert == true) priorityMessage else null
    }

    /**
     * compareValues uses the natural order of startDatetime and puts nulls before non-null values.
     */
    private class StartDatetimeComparator : Comparator<EventMessageItem> {
        override fun compare(e1: EventMessageItem, e2: EventMessageItem): Int =
            compareValues(e1.startDatetime, e2.startDatetime)
    }

    private fun trackEvent(event: AnalyticsEvent) {
        analyticsUtil.track(event)
    }

    fun registerWidget(appWidgetId: Int, widgetType: String) {
        trackEvent(WidgetAddedEvent2())
        // The line id is read here, before the next line removes the stored entry, so the event
        // gets the value that was stored.
        trackEvent(WidgetRemovedEvent2(getWidgetLineId(appWidgetId), widgetType))
        sharedPreferences.removeAppWidgetLineStatus(appWidgetId)
    }

    fun trackWidgetSettings(appWidgetId: Int, widgetType: String) {
        trackEvent(WidgetRemovedEvent())
        // Reads the current stored line id without changing it, so the widget's stored entry is
        // left as it is.
        trackEvent(WidgetManualRefreshEvent(getWidgetLineId(appWidgetId), widgetType))
    }
}
