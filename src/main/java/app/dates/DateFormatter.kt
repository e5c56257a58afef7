package app.dates

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

object DateFormatter {

    /** date in format Wednesday 7 October 2020 */
    fun formatDayDate(value: String?): String =
        formatDate(value, "EEEE d MMMM yyyy")

    /** date in format "07:41" */
    fun formatTime(value: String?): String =
        formatDate(value, "HH:mm")

    /** date in format 10:41 7 October 2020  */
    fun formatDateTime(value: String?): String =
        formatDate(value,  "HH:mm d MMMM yyyy")

    /**
     * Returns an empty string when value is null or does not match inputPattern; parse exceptions
     * are swallowed.
     */
    private fun formatDate(value: String?, outputPattern: String, inputPattern: String = "yyyy-MM-dd'T'HH:mm:ss"): String {
        var returnVal = ""
        // SimpleDateFormat keeps mutable state, so each call builds its own.
        val simpleDateFormat: DateFormat = SimpleDateFormat(inputPattern, Locale.getDefault())
        // The output formatter uses this zone too, so the time shows as the UK clock time given.
        simpleDateFormat.timeZone = TimeZone.getTimeZone("Europe/London")
        if (value != null) {
            try {
                val date = simpleDateFormat.parse(value)

                if (date != null) {
                    val format = SimpleDateFormat(outputPattern, Locale.getDefault())
                    format.timeZone = simpleDateFormat.timeZone
                    returnVal = format.format(date)
                }

            } catch (ex: Exception) {

            }
        }
        return returnVal
    }
}
