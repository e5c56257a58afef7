/*
 * Raw JSON record for one disrupted station with its per-mode details.
 */
package uk.gov.valbelix.tflgo.services.stepfreedisruption

data class RawDisruptedStation(
    val displayName: String,
    val naptan: String,
    val accessDescription: String,
    val modes: RawDisruptedModes
)
