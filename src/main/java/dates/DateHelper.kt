package dates

import app.di.DateUtils
import java.util.Calendar
import java.util.Date

/**
 * Day steps for the contactless journey history, which is read one day at a time going back from
 * today.
 */
object DateHelper {

    /**
     * How many days back the recent journeys of the card detail are searched.
     */
    private const val RECENT_HISTORY_DAYS = 7

    /**
     * How many days back the full journey history goes.
     */
    private const val FULL_HISTORY_DAYS = 28

    fun previousDay(date: Date): Date {
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar.add(Calendar.DAY_OF_YEAR, -1)
        return calendar.time
    }

    /**
     * True once the date is before the first day of the recent-journeys window.
     */
    fun isOutOfRange(date: Date): Boolean = date.before(firstDay(RECENT_HISTORY_DAYS))

    /**
     * True once the date is before the first day of the full history.
     */
    fun isLimitReached(date: Date): Boolean = date.before(firstDay(FULL_HISTORY_DAYS))

    private fun firstDay(days: Int): Date {
        val calendar = Calendar.getInstance()
        calendar.time = DateUtils.startOfDay(DateUtils.now())
        calendar.add(Calendar.DAY_OF_YEAR, -(days - 1))
        return calendar.time
    }
}
