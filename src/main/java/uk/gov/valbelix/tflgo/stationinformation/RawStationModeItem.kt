/*
 * Groups the lines under one transport mode and flags whether that mode's service is infrequent.
 */
package uk.gov.valbelix.tflgo.stationinformation

data class RawStationModeItem(
    val infrequentService: Boolean,
    val lines: List<RawStationLine>
)
