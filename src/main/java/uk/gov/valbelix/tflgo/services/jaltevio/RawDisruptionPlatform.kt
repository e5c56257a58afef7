/*
 * Raw platform entry with a number and cardinal direction, both strings.
 */
package uk.gov.valbelix.tflgo.services.jaltevio

data class RawDisruptionPlatform(
    val number: String,
    val cardinalDirection: String
)
