/*
 * Maps route-planning preferences to their lowercase request values.
 */
package uk.gov.valbelix.tflgo.entities.journeys

enum class RoutePreference(val value: String) {
    LEAST_INTERCHANGE("leastinterchange"),
    LEAST_TIME("leasttime"),
    LEAST_WALKING("leastwalking"),
    ;

    companion object {
        /**
         * Matching is exact and case-sensitive; any unmatched value, such as "LeastTime", falls
         * back to LEAST_TIME.
         */
        fun fromValue(value: String): RoutePreference =
            RoutePreference.entries.firstOrNull { it.value == value } ?: LEAST_TIME
    }
}
