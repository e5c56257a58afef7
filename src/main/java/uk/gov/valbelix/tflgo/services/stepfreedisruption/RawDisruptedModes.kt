/*
 * Per-mode disruption groups for one station; any mode missing from the JSON reads as null.
 */
package uk.gov.valbelix.tflgo.services.stepfreedisruption

import com.google.gson.annotations.SerializedName

data class RawDisruptedModes(
    val tube: RawDisruptedModeItem?,
    val overground: RawDisruptedModeItem?,
    val dlr: RawDisruptedModeItem?,
    @SerializedName("elizabeth-line")
    val elizabethLine: RawDisruptedModeItem?,
    val tflRail: RawDisruptedModeItem?,
    val tram: RawDisruptedModeItem?,
    val cableCar: RawDisruptedModeItem?,
    val nationalRail: RawDisruptedModeItem?
)
