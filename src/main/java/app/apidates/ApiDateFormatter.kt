package app.apidates

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The date format of the contactless statement requests (from-date and to-date headers).
 */
object ApiDateFormatter {

    /**
     * A new formatter per call, as SimpleDateFormat is not thread-safe.
     */
    fun dateFormat(): SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.UK)
}
