/*
 * Builds Line entities from the bundled line JSON assets: each file listed by the assets util gets
 * the resource prefix, is read as a RawLine and handed to LineMapper. Both public methods return
 * lazy Singles, so the files are read on each subscription rather than when the method is called.
 * The stop-point variant passes its list through, so the mapper keeps only the stops served by
 * each line.
 */
package app.linestatus.cache

import app.di.JsonAssetReader
import app.ui.addResourcePrefix
import io.reactivex.Single
import io.reactivex.SingleEmitter
import uk.gov.valbelix.tflgo.entities.Line
import uk.gov.valbelix.tflgo.entities.StopPoint

class BusLinesMapper(
    private val assetsUtil: app.map.AssetsUtil,
    private val jsonFileReader: JsonAssetReader,
    private val mapper: LineMapper
) : LineDataSource {

    override fun getLines(): Single<List<Line>> = Single.create { emitter -> loadLines(emitter) }
    override fun getLinesForStopPoints(stopPoints: List<StopPoint>): Single<List<Line>> = Single.create { emitter -> loadLinesFor(emitter, stopPoints) }

    private fun loadLines(emitter: SingleEmitter<List<Line>>) = emitter.onSuccess(assetsUtil.listLineFiles().map { path ->
        val index = path.addResourcePrefix()
        jsonFileReader.read<uk.gov.valbelix.tflgo.model.response.map.line.RawLine>(index, LinesTypeToken().getType()).run {
            // The !! throws when the reader yields null, and Single.create delivers that as the
            // Single's error.
            mapper.toLine(this!!, emptyList())
        }
    })

    private fun loadLinesFor(
        emitter: SingleEmitter<List<Line>>,
        stopPoints: List<StopPoint>
    ) = emitter.onSuccess(assetsUtil.listLineFiles().map { path ->
        val index = path.addResourcePrefix()
        jsonFileReader.read<uk.gov.valbelix.tflgo.model.response.map.line.RawLine>(index, StopLinesTypeToken().getType()).run {
            mapper.toLine(this!!, stopPoints)
        }
    })

    private class LinesTypeToken : com.google.gson.reflect.TypeToken<uk.gov.valbelix.tflgo.model.response.map.line.RawLine>()
    private class StopLinesTypeToken : com.google.gson.reflect.TypeToken<uk.gov.valbelix.tflgo.model.response.map.line.RawLine>()
}
