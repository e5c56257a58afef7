/*
 * Names compass directions together with their display labels.
 */
package uk.gov.valbelix.tflgo.entities.arrivals

enum class CardinalDirection(val description: String) {
    NORTH("Northbound"), EAST("Eastbound"), SOUTH("Southbound"), WEST("Westbound"), UNKNOWN("Unknown");

    companion object {
        /**
         * Exact, case-sensitive label match, so "Northbound" gives NORTH. An unknown label gives
         * null rather than UNKNOWN.
         */
        fun getByName(name: String): CardinalDirection? {
            return CardinalDirection.values().find { it -> it.description == name }
        }
    }
}
