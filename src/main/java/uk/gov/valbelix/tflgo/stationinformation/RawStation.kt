package uk.gov.valbelix.tflgo.stationinformation

import uk.gov.valbelix.tflgo.entities.ChildStopPoint
import uk.gov.valbelix.tflgo.services.stationinformation.RawStationModes
import uk.gov.valbelix.tflgo.services.stationinformation.RawToiletInformation

/**
 * modes, parentNaptanCode and childStopPoints are nullable, so callers must handle their absence.
 */
data class RawStation(
    val naptanCode: String,
    val parentNaptanCode: String?,
    val childStopPoints: List<ChildStopPoint>?,
    val name: String,
    val information: RawStationInformation,
    val toilets: List<RawToiletInformation>,
    val modes: RawStationModes?
)
