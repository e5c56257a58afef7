/*
 * Holds a line's id, name and mode as plain strings.
 */
package uk.gov.valbelix.tflgo.stationinformation

data class RawLine(
    val id: String,
    val name: String,
    val mode: String
)
