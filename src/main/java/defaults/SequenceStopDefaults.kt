package defaults

import app.arrivals.EmptySelvoBex
import uk.gov.valbelix.tflgo.entities.selvobex.SequenceStop

/**
 * A stop with no data, copied with a name and stage for the placeholder stops of a route diagram
 * shown before its sequence arrives.
 */
object SequenceStopDefaults {

    fun empty(): SequenceStop = EmptySelvoBex.emptyStop()
}
