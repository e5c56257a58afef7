/*
 * Immutable record for one line and direction, grouping RawLineRoute and RawStopPointSequence
 * lists; unlike its nested records here, not Serializable.
 */
package uk.gov.valbelix.tflgo.services.selvobex

data class RawSelvoBexResponse(
    val lineId: String,
    val lineName: String,
    val direction: String,
    val isOutboundOnly: Boolean,
    val mode: String,
    val orderedLineRoutes: List<RawLineRoute>,
    val stopPointSequences: List<RawStopPointSequence>,
)
