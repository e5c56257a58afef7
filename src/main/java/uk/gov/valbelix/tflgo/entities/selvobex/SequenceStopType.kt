/*
 * Enumerates the stopType values that a SequenceStop can carry.
 */
package uk.gov.valbelix.tflgo.entities.selvobex

enum class SequenceStopType {
    METRO_STATION,
    TRANSPORT_INTERCHANGE,
    RAIL_STATION,
    UNKNOWN
}
