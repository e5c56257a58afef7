/*
 * Holds one entry for each of six transport modes.
 */
package uk.gov.valbelix.tflgo.stationinformation

/**
 * Every property is nullable, so a mode can be absent and callers must handle null.
 */
data class RawStationModes(
    val tube: RawStationModeItem?,
    val overground: RawStationModeItem?,
    val dlr: RawStationModeItem?,
    val tflRail: RawStationModeItem?,
    val tram: RawStationModeItem?,
    val cableCar: RawStationModeItem?
)
