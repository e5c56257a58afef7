/*
 * Holds one bus line's data for a single direction, with its ordered routes and stop-point
 * sequences.
 */
package uk.gov.valbelix.tflgo.services.selvobex

data class RawBusSelvoBexResponse(
    val lineId: String,
    val lineName: String,
    val direction: String,
    val isOutboundOnly: Boolean,
    val mode: String,
    val orderedLineRoutes: List<RawLineRoute>,
    val stopPointSequences: List<RawStopPointSequence>,
)
