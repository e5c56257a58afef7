package app.di

import java.util.Calendar

/**
 * Holds string formatted dates and times of a single day
 *
 * @param currentDate an instance of [Calendar] to perform date manipulation
 * @param date the date starting from midnight
 * @param since date and time from midnight
 * @param until date and time of the following midnight
 */
data class TimeMachineDates(
    private val currentDate: Calendar,
    val date: String,
    val since: String,
    val until: String
)
