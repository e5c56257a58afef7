/*
 * Classifies a day offset: 0 is today, 1 tomorrow, and any other value, negatives included, other.
 */
package journey.planning

enum class RelativeTime {
    TODAY,TOMORROW,OTHER;

    companion object {
        fun fromOffset(offset: Int)
        = when(offset) {
            0 -> TODAY
            1 -> TOMORROW
            else -> OTHER
        }
    }
}
