package uk.gov.valbelix.tflgo.services.utils

import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

object DateFormatter {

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
