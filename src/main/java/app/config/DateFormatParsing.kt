package app.config

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Parses the text with this format, or gives null when it does not match.
 */
fun SimpleDateFormat.parseDateOrNull(text: String): Date? =
    try {
        parse(text)
    } catch (exception: ParseException) {
        null
    }
