package uk.gov.valbelix.tflgo.services.quadatia

/**
 * The crowding level of a station now: Quiet, Busy or VeryBusy; absent when no data is available.
 */
data class RawLiveQuadaTia(
    val level: String?
)
