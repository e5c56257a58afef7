package app.extensions

import java.util.Calendar
import java.util.Date

/**
 * Add number of days
 *
 * @param days the number of days to add to this date (negative goes back)
 */
fun Date.addDays(days: Int): Date {
    val calendar = Calendar.getInstance()
    calendar.time = this
    calendar.add(Calendar.DAY_OF_MONTH, days)
    return calendar.time
}

/**
 * Add number of months
 *
 * @param months the number of months to add to this date (negative goes back)
 */
fun Date.addMonths(months: Int): Date {
    val calendar = Calendar.getInstance()
    calendar.time = this
    calendar.add(Calendar.MONTH, months)
    return calendar.time
}
