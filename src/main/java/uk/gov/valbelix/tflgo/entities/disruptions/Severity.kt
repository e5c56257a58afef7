/*
 * Converts a status text into a Severity constant, then into a numeric level that can depend on
 * the transport mode. Callers first run fromString on the text and then call getSeverityLevel on
 * the result with a TransportMode.
 */
package uk.gov.valbelix.tflgo.entities.disruptions

import uk.gov.valbelix.tflgo.entities.TransportMode

enum class Severity {
    NO_ISSUES, BUS_SERVICE, CHANGE_OF_FREQUENCY, CLOSED, DIVERTED,
    EXIT_ONLY, GOOD_SERVICE, INFORMATION, ISSUES_REPORTED, MINOR_DELAYS,
    NO_STEP_FREE_ACCESS, NOT_RUNNING, PART_CLOSED, PART_CLOSURE, PLANNED_CLOSURE, REDUCED_SERVICE,
    SEVERE_DELAYS, SPECIAL_SERVICE, PART_SUSPENDED, SUSPENDED, SERVICE_CLOSED, NO_SERVICE, UNKNOWN;

    companion object {
        /**
         * Matching is exact and case-sensitive, so "good service" or a padded " Good Service"
         * falls through to UNKNOWN. No input ever throws.
         */
        fun fromString(name: String): Severity =
            when (name) {
                "Bus Service" -> BUS_SERVICE
                "Change of frequency" -> CHANGE_OF_FREQUENCY
                "Closed" -> CLOSED
                "Diverted" -> DIVERTED
                "Exit Only" -> EXIT_ONLY
                "Good Service" -> GOOD_SERVICE
                "Information" -> INFORMATION
                "Issues Reported" -> ISSUES_REPORTED
                "Minor Delays" -> MINOR_DELAYS
                "No Issues" -> NO_ISSUES
                "No Step Free Access" -> NO_STEP_FREE_ACCESS
                "Not Running" -> NOT_RUNNING
                "Part Closed" -> PART_CLOSED
                "Part Closure" -> PART_CLOSURE
                "Part Suspended" -> PART_SUSPENDED
                "Planned Closure" -> PLANNED_CLOSURE
                "Reduced Service" -> REDUCED_SERVICE
                "Service Closed" -> SERVICE_CLOSED
                "Severe Delays" -> SEVERE_DELAYS
                "Special Service" -> SPECIAL_SERVICE
                "Suspended" -> SUSPENDED
                "No Service" -> NO_SERVICE
                else -> UNKNOWN
            }
    }

    /**
     * Levels are not unique, so ties must be expected. For example, NO_SERVICE on NATIONAL_RAIL
     * gives 20, the same as SERVICE_CLOSED, and PART_SUSPENDED shares 3 with NO_SERVICE on
     * CABLE_CAR. The else branch is reached only by UNKNOWN, which is the sole null result.
     */
    fun getSeverityLevel(mode: TransportMode): Int? {
        return when (this) {
            GOOD_SERVICE -> 10
            ISSUES_REPORTED -> 9
            BUS_SERVICE -> 8
            MINOR_DELAYS -> 17
            NO_ISSUES -> 18
            // This is the only branch that reads mode: CABLE_CAR gives 3, NATIONAL_RAIL gives 20,
            // and any other mode gives 0.
            NO_SERVICE -> if (mode == TransportMode.CABLE_CAR) 3 else if (mode == TransportMode.NATIONAL_RAIL) 20 else 0
            INFORMATION -> 19
            SERVICE_CLOSED -> 20
            SEVERE_DELAYS -> 6
            REDUCED_SERVICE -> 7
            CLOSED -> 1
            PART_CLOSED -> 11
            PART_CLOSURE -> 5
            EXIT_ONLY -> 12
            NO_STEP_FREE_ACCESS -> 13
            NOT_RUNNING -> 16
            CHANGE_OF_FREQUENCY -> 14
            DIVERTED -> 15
            PLANNED_CLOSURE -> 4
            PART_SUSPENDED -> 3
            SUSPENDED -> 2
            // For modes other than CABLE_CAR and NATIONAL_RAIL this ties with NO_SERVICE at 0.
            SPECIAL_SERVICE -> 0
            else -> null
        }
    }
}
