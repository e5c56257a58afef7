package uk.gov.valbelix.tflgo.stationinformation

/**
 * Lines at a station, identified by a String id, each with platforms.
 */
data class RawStationLine(
    val id: String,
    val platforms: List<RawStationPlatform>
)
