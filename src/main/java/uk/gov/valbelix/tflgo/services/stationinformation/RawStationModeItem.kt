package uk.gov.valbelix.tflgo.services.stationinformation

/**
 * One mode's entry. infrequentService is a separate flag stored alongside the lines, not worked
 * out from them.
 */
data class RawStationModeItem(
    val infrequentService: Boolean,
    val lines: List<RawStationLine>,
)
