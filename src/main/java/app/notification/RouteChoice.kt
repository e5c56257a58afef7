package app.notification

import androidx.annotation.StringRes
import app.R

/**
 * When a line notification alerts. textId names the choice; labelId, when set, is the hours shown
 * beside it.
 */
enum class RouteChoice(@StringRes val textId: Int, @StringRes val labelId: Int?) {
    PeakTime(R.string.notification_schedule_peak_time, R.string.notification_schedule_peak_time_hours),
    AllDay(R.string.notification_schedule_all_day, null);

    @get:StringRes
    val labelResId: Int
        get() = textId

    companion object {
        val choices: List<RouteChoice> = values().toList()

        /**
         * A new notification starts on peak times.
         */
        fun `default`(): RouteChoice = PeakTime
    }
}
