package app.arrivals

import uk.gov.valbelix.tflgo.entities.Direction
import uk.gov.valbelix.tflgo.entities.TransportMode
import uk.gov.valbelix.tflgo.entities.selvobex.SelvoBex
import uk.gov.valbelix.tflgo.entities.selvobex.SequenceStop
import uk.gov.valbelix.tflgo.entities.selvobex.SequenceStopType

/**
 * Stand-ins for a route sequence that could not be fetched, and for a stop known only by name.
 * Each call gives an equal value, so a fetched sequence can be compared with get().
 */
object EmptySelvoBex {

    fun get(): SelvoBex = SelvoBex(
        lineId = "",
        lineName = "",
        direction = Direction.ALL,
        isOutboundOnly = false,
        mode = TransportMode.TUBE,
        orderedLineRoutes = emptyList(),
        stopPointSequences = emptyList(),
    )

    /**
     * No ids, lines or position; callers copy in the name and the stage.
     */
    fun emptyStop(): SequenceStop = SequenceStop(
        stationId = null,
        icsId = null,
        parentId = null,
        topMostParentId = null,
        modes = emptyList(),
        stopType = SequenceStopType.UNKNOWN,
        lines = emptyList(),
        status = null,
        id = null,
        name = null,
        lat = 0.0,
        lon = 0.0,
        towards = null,
        stopLetter = null,
    )
}
