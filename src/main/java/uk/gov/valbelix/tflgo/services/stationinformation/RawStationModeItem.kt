/*
 * Pairs an infrequent-service flag with the station lines for one mode.
 */
package uk.gov.valbelix.tflgo.services.stationinformation

import uk.gov.valbelix.tflgo.stationinformation.RawStationLine

data class RawStationModeItem(
    val infrequentService: Boolean,
    val lines: List<RawStationLine>,
)
