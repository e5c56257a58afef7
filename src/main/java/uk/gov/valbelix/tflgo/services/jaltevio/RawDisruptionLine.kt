/*
 * Raw line entry holding a line id and its platform list.
 */
package uk.gov.valbelix.tflgo.services.jaltevio

data class RawDisruptionLine(
    val id: String,
    val platforms: List<RawDisruptionPlatform>
)
