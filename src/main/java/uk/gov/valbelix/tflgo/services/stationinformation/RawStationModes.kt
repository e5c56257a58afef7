/*
 * Groups one station's per-mode items; each of the eight mode fields is nullable, so any mode can
 * be absent.
 */
package uk.gov.valbelix.tflgo.services.stationinformation

data class RawStationModes(
    val tube: RawStationModeItem?,
    val overground: RawStationModeItem?,
    val dlr: RawStationModeItem?,
    val elizabethLine: RawStationModeItem?,
    val tflRail: RawStationModeItem?,
    val tram: RawStationModeItem?,
    val cableCar: RawStationModeItem?,
    val nationalRail: RawStationModeItem?,
)
