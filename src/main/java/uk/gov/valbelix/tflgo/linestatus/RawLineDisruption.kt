/*
 * Holds one disruption's status text and description, both non-null strings.
 */
package uk.gov.valbelix.tflgo.linestatus

data class RawLineDisruption(
    val status: String,
    val description: String
)
