package uk.gov.valbelix.tflgo.entities.selvobex

import java.io.Serializable
import uk.gov.valbelix.tflgo.entities.Direction
import uk.gov.valbelix.tflgo.entities.TransportMode

/**
 * Connects a series of stop point sequences that make up a bus route.
 */
data class BusSelvoBex(
    val lineId: String,
    val lineName: String,
    val direction: Direction,
    val isOutboundOnly: Boolean,
    val mode: TransportMode,
    val orderedLineRoutes: List<LineRoute>,
    val stopPointSequences: List<StopPointSequence>
) : Serializable
