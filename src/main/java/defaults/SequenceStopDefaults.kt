package defaults

import uk.gov.valbelix.tflgo.entities.selvobex.SequenceStop
import uk.gov.valbelix.tflgo.entities.selvobex.SequenceStopType

/**
 * A stop with no data, copied with a name and stage for the placeholder stops of a route diagram
 * shown before its sequence arrives.
 */
object SequenceStopDefaults {

    fun empty(): SequenceStop = SequenceStop(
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
