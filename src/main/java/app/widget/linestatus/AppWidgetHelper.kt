/*
 * Stateless helpers shared by the line-status widgets. They format the update time, map line ids
 * to display names and background drawables, and build PendingIntents for opening the app, a
 * manual refresh and a provider update broadcast. drawableId joins a WidgetKey prefix with a
 * suffix from drawableName and looks the resource up by name at runtime. When no resource has that
 * name, it falls back to the default background.
 */
package app.widget.linestatus

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.hardware.display.DisplayManager
import android.net.Uri
import android.os.Bundle
import android.view.Display
import app.res.R
import app.settings.WidgetKey
import java.util.Calendar
import java.util.Date
import uk.gov.valbelix.tflgo.view.appwidget.ui.widget.MediumAppWidgetLineStatus
import uk.gov.valbelix.tflgo.view.appwidget.ui.widget.SmallAppWidgetLineStatus
import uk.gov.valbelix.tflgo.view.ui.linestatus.LineStatusForESubActivity

internal object AppWidgetHelper {
    /**
     * Pads single digits so currentTime always yields two-digit fields, e.g. 7 gives "07" and 12
     * gives "12".
     */
    private fun twoDigit(num: Int): String {
        return if (num < 10) {
            "0${num}"
        } else {
            num.toString()
        }
    }

    // Maps a line id or colour key to the suffix of its widget background drawable
    private fun drawableName(default: String, lineId: String): String {
        // Hyphens become underscores because Android resource names cannot contain them. Several
        // keys share a suffix: "london-cable-car" and "emirates-air-line" both give
        // "emirates_air_line". Any unlisted id gives "no_data".
        val suffix = when (lineId) {
            "good_service" -> "good_service"
            "emirates-air-line" -> "emirates_air_line"
            "bakerloo" -> "bakerloo"
            "circle" -> "circle"
            "metropolitan" -> "metropolitan"
            "jubilee" -> "jubilee"
            "windrush" -> "windrush"
            "weaver" -> "weaver"
            "yellow" -> "yellow"
            "elizabeth" -> "elizabeth"
            "tfl-rail" -> "tfl_rail"
            "hammersmith-city" -> "hammersmith_city"
            "piccadilly" -> "piccadilly"
            "dlr" -> "dlr"
            "tram" -> "tram"
            "white" -> "white"
            "liberty" -> "liberty"
            "lioness" -> "lioness"
            "district" -> "district"
            "london-overground" -> "london_overground"
            "central" -> "central"
            "waterloo-city" -> "waterloo_city"
            "suffragette" -> "suffragette"
            "mildmay" -> "mildmay"
            "victoria" -> "victoria"
            "london-cable-car" -> "emirates_air_line"
            "northern" -> "northern"
            "good_service_night" -> "good_service_night"
            else -> "no_data"
        }
        // The prefix goes straight in front, so prefix P with "hammersmith-city" gives P +
        // "hammersmith_city".
        return default+suffix
    }

    /**
     * Returns true at the first display that is on or in an unknown state, so unknown counts as
     * on. Returns false when there are no displays or the DisplayManager service is null.
     */
    fun isAnyDisplayOn(context: Context): Boolean {
        val dm = context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager?
        dm?.displays?.forEach { display ->
            if (display.state == Display.STATE_ON || display.state == Display.STATE_UNKNOWN)
                return true
        }
        return false
    }

    fun currentTime(): String {
        val calendar = Calendar.getInstance()
        calendar.time = Date()
        // HOUR_OF_DAY is 24-hour in the default time zone, so 9:05 pm gives "21:05".
        val hour = twoDigit(calendar.get(Calendar.HOUR_OF_DAY))
        val minute = twoDigit(calendar.get(Calendar.MINUTE))

        return "$hour:$minute"
    }

    /**
     * Unlisted ids give an empty string. Two ids share the cable car name, and "thameslink" has a
     * name here but no drawable suffix in drawableName.
     */
    fun lineDisplayName(id: String): String {
        return when (id) {
            "thameslink" -> "Thameslink"
            "emirates-air-line" -> "IFS Cloud Cable Car"
            "bakerloo" -> "Bakerloo"
            "circle" -> "Circle"
            "metropolitan" -> "Metropolitan"
            "jubilee" -> "Jubilee"
            "windrush" -> "Windrush"
            "weaver" -> "Weaver"
            "elizabeth" -> "Elizabeth line"
            "tfl-rail" -> "TfL Rail"
            "hammersmith-city" -> "Hammersmith & City"
            "piccadilly" -> "Piccadilly"
            "dlr" -> "DLR"
            "tram" -> "Tram"
            "liberty" -> "Liberty"
            "lioness" -> "Lioness"
            "district" -> "District"
            "london-overground" -> "London Overground"
            "central" -> "Central"
            "waterloo-city" -> "Waterloo & City"
            "suffragette" -> "Suffragette"
            "mildmay" -> "Mildmay"
            "victoria" -> "Victoria"
            "london-cable-car" -> "IFS Cloud Cable Car"
            "northern" -> "Northern"
            else -> ""
        }
    }

    fun openAppIntent(context: Context, lineName: String, widgetSize: String, requestCode: Int, lineId: String? = null): PendingIntent {
        val openAppIntent = Intent(context, LineStatusForESubActivity::class.java).apply {
            action = WidgetKey.APPWIDGET_OPEN_APP_INTENT.value
            // The URI is taken before the extras are added at the end, so it encodes only the
            // component and action. Intents for different lines are therefore kept apart by
            // requestCode. FLAG_UPDATE_CURRENT then replaces the extras of an existing
            // PendingIntent with the same code.
            data = Uri.parse(toUri(Intent.URI_INTENT_SCHEME))
        }

        val bundle = Bundle().apply {
            putString(WidgetKey.APPWIDGET_OPEN_APP_INTENT.value,
                WidgetKey.APPWIDGET_OPEN_APP_DATA.value)
            // Line name and widget type are only sent with a non-empty name; an empty name opens
            // the app with just the marker extra.
            if(lineName.isNotEmpty()) {
                putString(WidgetKey.APPWIDGET_OPEN_APP_DATA_LINE_NAME.value, lineName)
                putString(WidgetKey.APPWIDGET_OPEN_APP_DATA_WIDGET_TYPE.value, widgetSize)
            }
            // A line's widget opens that line's details.
            if (lineId != null) {
                putString(LineStatusForESubActivity.EXTRA_LINE_ID, lineId)
                putBoolean(LineStatusForESubActivity.EXTRA_GOTO_DETAIL, true)
            }
        }

        openAppIntent.putExtras(bundle)

        return PendingIntent.getActivity(context, requestCode, openAppIntent, PendingIntent.FLAG_IMMUTABLE or
                PendingIntent.FLAG_UPDATE_CURRENT)
    }

    fun manualUpdateIntent(context: Context, requestCode: Int, cls: Class<*>): PendingIntent {
        val manualUpdateIntent = Intent(context, cls).apply {
            action = WidgetKey.APPWIDGET_MANUAL_UPDATE_INTENT.value
            // The request code also travels as the single entry of EXTRA_APPWIDGET_IDS, so the
            // receiving provider reads it back as the widget id. Passing a widget id keeps each
            // widget's refresh intent separate.
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(requestCode))
        }

        return PendingIntent.getBroadcast(context, requestCode, manualUpdateIntent, PendingIntent.FLAG_IMMUTABLE)
    }

    fun dividerRes(dark: Boolean): Int {
        return when(dark) {
            true -> R.drawable.widget_divider_dark
            else -> R.drawable.widget_divider_light
        }
    }

    fun iconRes(dark: Boolean): Int {
        return when(dark) {
            true -> R.drawable.widget_icon_dark
            else -> R.drawable.widget_icon_light
        }
    }

    fun drawableId(context: Context, lineId: String, isItem: Boolean = false): Int {
        val bgDrawablePrefix = when (isItem) {
            true -> WidgetKey.WIDGET_BG_ITEM_DRAWABLE.value
            else -> WidgetKey.WIDGET_BG_DRAWABLE.value
        }
        val bgDrawableName = drawableName(default = bgDrawablePrefix, lineId)
        // getIdentifier returns 0 when no drawable has that name, e.g. an unlisted id mapped to
        // "no_data" without such a resource. In that case the default item or widget background is
        // returned.
        val bgDrawableId = context.resources.getIdentifier(bgDrawableName, "drawable", context.packageName)
        return when (bgDrawableId) {
            0 -> when (isItem) {
                true -> R.drawable.widget_bg_item_default
                else -> R.drawable.widget_bg_default
            }
            else -> bgDrawableId
        }
    }

    fun widgetType(cls: Class<*>): String {
        // Simple class names are compared, not classes, so any class with a matching simple name
        // counts; other classes give "".
        return when(cls.simpleName) {
            MediumAppWidgetLineStatus::class.java.simpleName -> WidgetKey.WIDGET_TYPE_MEDIUM.value
            SmallAppWidgetLineStatus::class.java.simpleName -> WidgetKey.WIDGET_TYPE_SMALL.value
            else -> ""
        }
    }

    /**
     * Sends the same ACTION_APPWIDGET_UPDATE the system uses, addressed explicitly to cls, so its
     * onUpdate refreshes every placed instance. With no placed widgets the id array is empty.
     */
    fun requestUpdate(context: Context, cls: Class<out AppWidgetProvider>) {
        val intent = Intent(context, cls).apply {
            action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
        }
        val widgetManager = AppWidgetManager.getInstance(context.applicationContext)
        val widgetComponent = ComponentName(context.applicationContext, cls)
        // Ids are read at call time, so widgets added later are only covered by a later call.
        val widgetIds = widgetManager.getAppWidgetIds(widgetComponent)
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds)
        context.sendBroadcast(intent)
    }
}
