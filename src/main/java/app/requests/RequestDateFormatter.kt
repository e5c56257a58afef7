package app.requests

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The date format of the Oyster journey requests (startdate and enddate query values).
 */
class RequestDateFormatter private constructor() {

    /**
     * A new formatter per call, as SimpleDateFormat is not thread-safe.
     */
    fun formatter(): SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.UK)

    companion object {
        val instance = RequestDateFormatter()
    }
}
