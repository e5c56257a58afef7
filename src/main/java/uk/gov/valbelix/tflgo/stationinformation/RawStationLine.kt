/*
 * Pairs a line identifier string with the list of platforms grouped under it.
 */
package uk.gov.valbelix.tflgo.stationinformation

import uk.gov.valbelix.tflgo.services.stationinformation.RawStationPlatform

data class RawStationLine(
    val id: String,
    val platforms: List<RawStationPlatform>
)
