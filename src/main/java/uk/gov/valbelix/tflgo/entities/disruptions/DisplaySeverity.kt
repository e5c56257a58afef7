/*
 * Turns disruption status text into a fixed set of display severities and gives each one a numeric
 * rank.
 */
package uk.gov.valbelix.tflgo.entities.disruptions

enum class DisplaySeverity {
    CLOSED,
    PLANNED_CLOSURE,
    SUSPENDED,
    PART_CLOSURE,
    PART_SUSPENDED,
    SEVERE_DELAYS,
    MINOR_DELAYS,
    REDUCED_SERVICE,
    SPECIAL_SERVICE,
    BUS_SERVICE,
    NOT_RUNNING,
    UNKNOWN;


    /**
     * Levels follow declaration order, from CLOSED at 1 up to NOT_RUNNING at 11. Only UNKNOWN
     * gives null, so any sort by this level must handle the null.
     */
    val severityLevel: Int?
        get() = when (this) {
            CLOSED -> 1
            PLANNED_CLOSURE -> 2
            SUSPENDED -> 3
            PART_CLOSURE -> 4
            PART_SUSPENDED -> 5
            SEVERE_DELAYS -> 6
            MINOR_DELAYS -> 7
            REDUCED_SERVICE -> 8
            SPECIAL_SERVICE -> 9
            BUS_SERVICE -> 10
            NOT_RUNNING -> 11
            else -> null
        }

    companion object {
        /**
         * Matching is exact and case-sensitive, so "minor delays", text with extra spaces, or any
         * unlisted status all become UNKNOWN.
         */
        fun fromString(name: String): DisplaySeverity {
            return when(name) {
                "Planned Closure" -> PLANNED_CLOSURE
                "Minor Delays" -> MINOR_DELAYS
                "Special Service" -> SPECIAL_SERVICE
                "Suspended" -> SUSPENDED
                "Not Running" -> NOT_RUNNING
                "Reduced Service" -> REDUCED_SERVICE
                "Part Closure" -> PART_CLOSURE
                "Part Suspended" -> PART_SUSPENDED
                "Closed" -> CLOSED
                "Severe Delays" -> SEVERE_DELAYS
                "Bus Service" -> BUS_SERVICE
                else -> UNKNOWN
            }
        }
    }
}
