/*
 * Ranks the small set of statuses shown in the high-alert section and maps their text labels to
 * values.
 */
package uk.gov.valbelix.tflgo.entities.disruptions

/**
 * Severities used to display network status in the HighAlert section
 */
enum class HighAlertDisplaySeverity {
    GOOD_SERVICE,
    MINOR_DELAYS,
    SEVERE_DELAYS,
    PART_CLOSURE,
    PART_SUSPENDED,
    UNKNOWN;


    /**
     * GOOD_SERVICE is 1, rising in declaration order to PART_SUSPENDED at 5, and UNKNOWN has no
     * level, so it returns null.
     */
    val severityLevel: Int?
        get() = when (this) {
            GOOD_SERVICE -> 1
            MINOR_DELAYS -> 2
            SEVERE_DELAYS -> 3
            PART_CLOSURE -> 4
            PART_SUSPENDED -> 5
            else -> null
        }

    companion object {
        /**
         * Matching is exact and case-sensitive, so a status such as "Closed" becomes UNKNOWN here.
         */
        fun fromString(name: String): HighAlertDisplaySeverity {
            return when(name) {
                "Minor Delays" -> MINOR_DELAYS
                "Part Closure" -> PART_CLOSURE
                "Good Service" -> GOOD_SERVICE
                "Part Suspended" -> PART_SUSPENDED
                "Severe Delays" -> SEVERE_DELAYS
                else -> UNKNOWN
            }
        }
    }
}
