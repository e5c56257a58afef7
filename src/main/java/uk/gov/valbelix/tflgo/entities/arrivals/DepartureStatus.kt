/*
 * Lists departure statuses keyed by their text form.
 */
package uk.gov.valbelix.tflgo.entities.arrivals

enum class DepartureStatus(val description: String) {
    ON_TIME("OnTime"), DELAYED("Delayed"), CANCELLED("Cancelled"), NOT_STOPPING_AT_STATION("NotStoppingAtStation");

    companion object {

        /**
         * Exact, case-sensitive match, so "OnTime" gives ON_TIME. Unmatched text gives null.
         */
        fun getByName(name: String) : DepartureStatus? {
            return values().find { it -> it.description == name }
        }
    }
}
