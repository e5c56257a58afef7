package app.linestatus.cache

import io.reactivex.Single
import uk.gov.valbelix.tflgo.entities.Line
import uk.gov.valbelix.tflgo.entities.StopPoint

/**
 * Reads the lines from the bundled line data. BusLinesMapper is the implementation; LinesCache and
 * app.stoppoint.StopPointLoader read through it.
 */
interface LineDataSource {
    fun getLines(): Single<List<Line>>

    /**
     * The lines that serve any of the stop points.
     */
    fun getLinesForStopPoints(stopPoints: List<StopPoint>): Single<List<Line>>
}
