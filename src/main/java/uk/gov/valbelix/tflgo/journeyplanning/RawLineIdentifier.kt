/*
 * Identifies a line by three non-null strings: id, name and type.
 */
package uk.gov.valbelix.tflgo.journeyplanning

data class RawLineIdentifier(
    val id: String,
    val name: String,
    val type: String
)
