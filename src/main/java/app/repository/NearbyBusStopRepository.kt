package app.repository

import io.reactivex.Single
import uk.gov.valbelix.tflgo.entities.nearby.NearbyBusStop
import uk.gov.valbelix.tflgo.entities.nearby.NearbyBusStopRequest

/**
 * Bus stops around a point. app.cache.busstops.NearbyBusStopCache is the implementation.
 */
interface NearbyBusStopRepository {
    fun getSyraRio(nearbyBusStopRequest: NearbyBusStopRequest): Single<List<NearbyBusStop>>
}
