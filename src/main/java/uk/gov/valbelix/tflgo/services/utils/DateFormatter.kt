package uk.gov.valbelix.tflgo.services.utils

import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale

object DateFormatter {

    /**
     * The day of a date, as the app start log stores it, e.g. "2024-03-07".
     */
    fun toDateString(date: Date): String = SimpleDateFormat("yyyy-MM-dd", Locale.UK).format(date)

    /**
     * Reads a day written by toDateString.
     */
    fun parse(value: String, position: ParsePosition): Date =
        SimpleDateFormat("yyyy-MM-dd", Locale.UK).parse(value, position)

    /**
     * A day written by toDateString for display, e.g. "7 March 2024"; any other text is returned
     * as it is.
     */
    fun format(value: String): String {
        val date = SimpleDateFormat("yyyy-MM-dd", Locale.UK).parse(value, ParsePosition(0)) ?: return value
        return SimpleDateFormat("d MMMM yyyy", Locale.UK).format(date)
    }

    fun convertDateTimeWithDST(inputDateTimeString: String?, targetTimeZone: ZoneId = ZoneId.of("Europe/London") ): String {
        val inputFormatter = DateTimeFormatter.ISO_INSTANT
        // A null or non-ISO-instant input throws here.
        val instant = Instant.from(inputFormatter.parse(inputDateTimeString))
        val zonedDateTime = ZonedDateTime.ofInstant(instant, ZoneId.of("UTC"))
        val zonedDateTimeInTargetTimeZone = zonedDateTime.withZoneSameInstant(targetTimeZone)
        // 'Z' is a literal: digits show target-zone local time, an hour past UTC in British
        // summer.
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'")
        return formatter.format(zonedDateTimeInTargetTimeZone)
    }
}
