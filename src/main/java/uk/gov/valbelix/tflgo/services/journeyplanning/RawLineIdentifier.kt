/*
 * Identifies a line by three required, non-null strings: id, name and type.
 */
package uk.gov.valbelix.tflgo.services.journeyplanning

data class RawLineIdentifier(
    val id: String,
    val name: String,
    val type: String
)
