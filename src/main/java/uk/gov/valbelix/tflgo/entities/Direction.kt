package uk.gov.valbelix.tflgo.entities

/**
 * Direction values: inbound, outbound and all.
 */
enum class Direction(val value: String) {
    /**
     * Direction for inbound.
     */
    INBOUND("inbound"),

    /**
     * Direction for outbound.
     */
    OUTBOUND("outbound"),

    /**
     * Direction for all.
     */
    ALL("all");

    /**
     * Matching is exact and case-sensitive on value, so "Inbound" returns null. values() builds a
     * new array on each call.
     */
    companion object {
        /**
         * Gets the direction from a string.
         *
         * @param string The string to get the direction from.
         * @return The direction, or null if no direction could be found.
         */
        fun fromString(string: String) = values().firstOrNull { it.value == string }
    }
}
