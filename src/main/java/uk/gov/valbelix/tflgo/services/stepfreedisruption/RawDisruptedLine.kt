/*
 * Raw JSON shape for one line and its disrupted platforms.
 */
package uk.gov.valbelix.tflgo.services.stepfreedisruption

data class RawDisruptedLine(
    val id: String,
    val platforms: List<RawDisruptedPlatform>
)
