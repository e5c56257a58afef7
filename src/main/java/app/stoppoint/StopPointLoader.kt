/*
 * Builds the stop point list from a bundled JSON asset. Raw entries are sorted by common name, and
 * towards, hidden, not-set and intersection types are dropped. Each remaining entry is mapped to a
 * StopPoint, then linked with the lines serving the mapped set. The line lookup blocks inside the
 * Single, so the whole load runs on whatever thread subscribes.
 */
package app.stoppoint

import app.di.JsonAssetReader
import app.linestatus.cache.LineDataSource
import app.stoppoints.StopPointLinker
import app.stoppoints.StopPointMapper
import app.ui.addResourcePrefix
import io.reactivex.Single
import com.google.gson.reflect.TypeToken
import uk.gov.valbelix.tflgo.entities.StopPoint
import uk.gov.valbelix.tflgo.model.enums.StopPointType
import uk.gov.valbelix.tflgo.model.response.map.stoppoint.RawStopPoint

class StopPointLoader(
    private val lineDataSource: LineDataSource,
    private val jsonFileReader: JsonAssetReader,
    private val mapper: StopPointMapper,
    private val infoMapper: StopPointLinker
) : StopPointDataSource {

    override fun getStopPoints(): Single<List<StopPoint>> {
        return Single.create { emitter ->
            val fileName = "StopPoints.json".addResourcePrefix()

            // The TypeToken carries the generic element type, which would otherwise be erased, so
            // the reader can build RawStopPoint objects.
            val type = object: TypeToken<ArrayList<RawStopPoint>>() {}.getType()
            val servicePoints = jsonFileReader.read<List<RawStopPoint>>(fileName, type)!!
                .sortedBy { it.commonName }
                .filter{ isSupportedType(it)}

            val mapped = servicePoints.map {
                mapper.toStopPoint(it)
            }

            //Get the lines serving these stop points
            val lineInfoStuff = lineDataSource.getLinesForStopPoints(mapped)
                .blockingGet()
                .sortedBy { it.name }

            // Every stop point is linked against the same full line list, sorted by name, and the
            // sorted stop point order is kept.
            val createdData = mapped
                .map({pointData -> infoMapper.withLines(pointData, lineInfoStuff)})

            emitter.onSuccess(createdData)
        }
    }

    /**
     * Filters out towards, hidden, not-set and intersection stop points.
     */
    private fun isSupportedType(servicePoint: RawStopPoint): Boolean
        = when (servicePoint.type) {
            StopPointType.TOWARDS -> false
            StopPointType.HIDDEN -> false
            StopPointType.NOT_SET -> false
            StopPointType.INTERSECTION -> false
            else -> true
        }


}
