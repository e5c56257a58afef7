package app.linestatus.cache

import app.di.JsonAssetReader
import app.ui.addResourcePrefix
import m4.n_2
import m4.o_2
import uk.gov.valbelix.tflgo.entities.Line
import uk.gov.valbelix.tflgo.entities.StopPoint

class BusLinesMapper(
    private val assetsUtil: app.map3.AssetsUtil,
    private val jsonFileReader: JsonAssetReader,
    private val mapper: LineMapper
) : LineDataSource {

    override fun getLines(): n_2<List<Line>> = n_2.e { emitter -> loadLines(emitter) }
    override fun getLinesFor(stopPoints: List<StopPoint>): n_2<List<Line>> = n_2.e { emitter -> loadLinesFor(emitter, stopPoints) }

    /**
     * Emits one list with one Line per asset file, in listLineFiles order. Destinations stay empty
     * because no stop points are passed.
     */
    private fun loadLines(emitter: o_2<List<Line>>) = emitter.c(assetsUtil.listLineFiles().map { path ->
        val index = path.addResourcePrefix()
        jsonFileReader.read<uk.gov.valbelix.tflgo.model.response.map.line.RawLine>(index, LinesTypeToken().e()).run {
            mapper.toLine(this, emptyList())
        }
    })

    /**
     * Same as loadLines, except each Line's destinations are taken from the given stopPoints.
     */
    private fun loadLinesFor(
        emitter: o_2<List<Line>>,
        stopPoints: List<StopPoint>
    ) = emitter.c(assetsUtil.listLineFiles().map { path ->
        val index = path.addResourcePrefix()
        jsonFileReader.read<uk.gov.valbelix.tflgo.model.response.map.line.RawLine>(index, StopLinesTypeToken().e()).run {
            mapper.toLine(this, stopPoints)
        }
    })

    private class LinesTypeToken : W2.a_2<uk.gov.valbelix.tflgo.model.response.map.line.RawLine>()
    private class StopLinesTypeToken : W2.a_2<uk.gov.valbelix.tflgo.model.response.map.line.RawLine>()
}
