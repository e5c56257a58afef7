/*
 * Repeat choices for a line notification, each carrying the string resource of its label.
 */
package app.notification

import androidx.annotation.StringRes
import app.R

/**
 * On which days a line notification alerts.
 */
enum class RouteOptionsProvider(@StringRes val labelId: Int) {
    Weekdays(R.string.notification_repeat_weekdays),
    Weekend(R.string.notification_repeat_weekend),
    Everyday(R.string.notification_repeat_everyday);

    companion object {
        /**
         * Each call builds a new list in declaration order: Weekdays, Weekend, Everyday.
         */
        fun options(): List<RouteOptionsProvider> = values().toList()
    }
}
