package app.repository

import io.reactivex.Completable
import io.reactivex.Single
import uk.gov.valbelix.tflgo.entities.StopPoint

/**
 * Station information (lines, platforms, facilities) from the station-data API, kept in a file
 * with its ETag. app.stoppoint.StopPointInfoRepositoryImpl is the implementation.
 */
interface StopPointInfoRepository {
    /**
     * Fetches the station data (or reads the kept file) into memory.
     */
    fun initialize(): Completable

    /**
     * Reads the kept file into memory, without a request.
     */
    fun initializeOffline(): Completable

    fun getStopPointInfo(naptanId: String): Single<StopPoint?>

    /**
     * Every station by its own id and by each child id.
     */
    fun getStopPoints(): Map<String, StopPoint>

    /**
     * The station's label on the map; null when it is not known.
     */
    fun getStopName(naptanId: String?): String?

    /**
     * The id of the station a child stop belongs to, or the id itself.
     */
    fun getStopPointName(naptanId: String): String
}
