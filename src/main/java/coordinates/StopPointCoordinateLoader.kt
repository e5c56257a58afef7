/*
 * Reads stop-point coordinates from a JSON resource and emits them as one list. The file is parsed
 * as a map from string keys to lists of RawCoordinatePoint, the lists are flattened in the map's
 * iteration order, and each entry is converted by CoordinatePointMapper. Nothing is read until the
 * returned Single is subscribed.
 */
package coordinates

import app.di.JsonAssetReader
import app.ui.addResourcePrefix
import app.coordinates.CoordinatePointDataSource
import com.google.gson.reflect.TypeToken
import io.reactivex.Single
import io.reactivex.SingleEmitter
import uk.gov.valbelix.tflgo.entities.CoordinatePoint
import uk.gov.valbelix.tflgo.model.response.map.stoppoint.RawCoordinatePoint

class StopPointCoordinateLoader(
    private val jsonFileReader: JsonAssetReader,
    private val mapper: CoordinatePointMapper,
) : CoordinatePointDataSource {

    override fun readCoordinates(): Single<List<CoordinatePoint>> {
        return Single.create { emitter ->
            loadCoordinates(emitter)
        }
    }

    private fun loadCoordinates(emitter: SingleEmitter<List<CoordinatePoint>>) {
        val coordinatePoints = try {
            // The !! requires a non-null map, so a null result throws and falls through to the
            // retry below.
            jsonFileReader.read<Map<String, ArrayList<RawCoordinatePoint>>>(
                fileName = "CoordinatesPoints.json".addResourcePrefix(),
                type = object : TypeToken<Map<String, ArrayList<RawCoordinatePoint>>>() {}.type
            )!!.values.flatten().map { rawCoordinatePoint ->
                mapper.toCoordinatePoint(rawCoordinatePoint)
            }
        } catch (e: Exception) {
            // On any failure the reader's error handler runs first, and then the same file is read
            // again with forceAssetRead set. An exception from this second read is not caught in
            // loadCoordinates.
            jsonFileReader.handleReadError("CoordinatesPoints.json".addResourcePrefix(), e)
            jsonFileReader.read<Map<String, ArrayList<RawCoordinatePoint>>>(fileName = "CoordinatesPoints.json".addResourcePrefix(),
                type = object : TypeToken<Map<String, ArrayList<RawCoordinatePoint>>>() {}.type,
                forceAssetRead = true)!!
                .values.flatten().map { rawCoordinatePoint ->
                    mapper.toCoordinatePoint(rawCoordinatePoint)
                }
        }
        emitter.onSuccess(coordinatePoints)
    }
}
