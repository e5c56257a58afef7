/*
 * Formats metres as miles and minute counts as hours and minutes for display.
 */
package app.ui

import java.util.Locale

fun formatMiles(distanceInMeters: Int): String {
    val miles = distanceInMeters * 0.00062137

    val formattedMiles = String.format(Locale.UK, "%.1f", miles)

    // For example, 1609 m formats as "1.0" and becomes "1", while 2500 m stays "1.6".
    return formattedMiles.replace(".0", "")
}

fun formatMinutes(minutes: Int): String {
    return when {
        // Examples: 135 gives "2 hrs 15 min", 60 gives "1 hr" and 45 gives "45 min".
        minutes >= 2 * 60 -> {
            val h = minutes / 60
            val m = minutes % 60

            "$h hrs${if (m != 0) " $m min" else ""}"
        }
        minutes >= 60 -> {
            val h = minutes / 60
            val m = minutes % 60

            "$h hr${if (m != 0) " $m min" else ""}"
        }
        else -> "$minutes min"
    }
}
