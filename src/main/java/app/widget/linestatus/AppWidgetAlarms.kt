/*
 * Schedules and cancels a repeating five-minute broadcast that carries the auto-update action to
 * each line-status widget provider. scheduleUpdates and cancelAlarm build the same Intent
 * (provider component plus action) and use the same per-class request code. Because of that, the
 * PendingIntent passed to cancel matches the one the alarm was set with. Changing the action or
 * request code in only one of the two places leaves alarms running.
 */
package app.widget.linestatus

import android.app.AlarmManager
import android.app.PendingIntent
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import logging.Logger2
import app.settings.WidgetKey
import uk.gov.valbelix.tflgo.view.appwidget.ui.widget.MediumAppWidgetLineStatus
import uk.gov.valbelix.tflgo.view.appwidget.ui.widget.SmallAppWidgetLineStatus

internal object AppWidgetAlarms {
    private fun cancelAlarm(context: Context, cls: Class<out AppWidgetProvider>) {
        Logger2.log("AlarmManager > cancel for AppWidget >> cls: ${cls.name}")
        val intent = Intent(context, cls).apply {
            action = WidgetKey.APPWIDGET_AUTO_UPDATE_INTENT.value
        }
        // AlarmManager cancels by PendingIntent equality, so this intent and request code must
        // match the ones built in scheduleUpdates.
        val pendingIntent = PendingIntent.getBroadcast(context, requestCode(cls), intent, PendingIntent.FLAG_IMMUTABLE)

        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.cancel(pendingIntent)
    }

    // Each widget size has its own request code so its alarm can be cancelled separately
    private fun requestCode(cls: Class<*>): Int{
        // Any other class gets 0, so every unlisted provider shares one alarm slot.
        return when(cls) {
            SmallAppWidgetLineStatus::class.java -> 320
            MediumAppWidgetLineStatus::class.java -> 520
            else -> 0
        }
    }

    /**
     * Only these two providers are cancelled; a provider not listed here keeps its alarm.
     */
    fun cancelAll(context: Context){
        cancelAlarm(context, SmallAppWidgetLineStatus::class.java)
        cancelAlarm(context, MediumAppWidgetLineStatus::class.java)
    }

    fun scheduleUpdates(context: Context, cls: Class<*>) {
        Logger2.log("AlarmManager > setRepeating for AppWidget >> cls: ${cls.name}")
        val alarm = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val intent = Intent(context, cls).apply {
            action = WidgetKey.APPWIDGET_AUTO_UPDATE_INTENT.value
        }
        val pendingIntent = PendingIntent.getBroadcast(context, requestCode(cls), intent, PendingIntent.FLAG_IMMUTABLE)
        // The first alarm is due now, so an update fires at once and then every 300000 ms (5
        // minutes); RTC_WAKEUP wakes the device for it.
        val firstTime = System.currentTimeMillis()
        val intervalFiveMins = 300000L

        alarm.setRepeating(AlarmManager.RTC_WAKEUP, firstTime, intervalFiveMins, pendingIntent)
    }
}
