package uk.gov.valbelix.tflgo.services.stepfreedisruption

import T2.c_2

/**
 * Every mode is nullable, so a station may carry any subset of modes.
 */
data class RawDisruptedModes(
    val tube: RawDisruptedModeItem?,
    val overground: RawDisruptedModeItem?,
    val dlr: RawDisruptedModeItem?,
    @c_2("elizabeth-line")
    val elizabethLine: RawDisruptedModeItem?,
    val tflRail: RawDisruptedModeItem?,
    val tram: RawDisruptedModeItem?,
    val cableCar: RawDisruptedModeItem?,
    val nationalRail: RawDisruptedModeItem?
)
