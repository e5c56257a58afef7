package uk.gov.valbelix.tflgo.stationinformation

/**
 * modes is the only nullable field, so callers must handle its absence.
 */
data class RawStation(
    val naptanCode: String,
    val name: String,
    val information: RawStationInformation,
    val toilets: List<RawToiletInformation>,
    val modes: RawStationModes?
)
