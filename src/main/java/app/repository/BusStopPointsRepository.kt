package app.repository

import io.reactivex.Single
import uk.gov.valbelix.tflgo.entities.minevia.BusStopPoint

/**
 * Every bus stop point, loaded at start. app.busstops.MineViaProvider is the implementation.
 */
interface BusStopPointsRepository {
    /**
     * The list is null when the response held no stop points.
     */
    fun getMineVia(): Single<List<BusStopPoint>?>
}
