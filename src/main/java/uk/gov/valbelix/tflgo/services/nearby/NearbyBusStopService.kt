/*
 * Looks up bus stops near a point by turning the request's values into text, calling the nearby
 * api with the configured subscription key and mapping the reply to NearbyBusStop objects.
 */
package uk.gov.valbelix.tflgo.services.nearby

import app.network.ApiConfigProvider
import io.reactivex.Single
import uk.gov.valbelix.tflgo.entities.nearby.NearbyBusStop
import uk.gov.valbelix.tflgo.entities.nearby.NearbyBusStopRequest

class NearbyBusStopService(
    private val nearbyBusStopApi: NearbyBusStopApi,
    private val nearbyBusStopMapper: NearbyBusStopMapper,
    private val apiConfigProvider: ApiConfigProvider,
) {
    fun getSyraRio(syraRioRequest: NearbyBusStopRequest): Single<List<NearbyBusStop>> {
        // Each value is sent as its toString text, passed by position as latitude, longitude and
        // radius.
        val rawSyraRioRequest = RawSyraRioRequest(syraRioRequest.latitude.toString(), syraRioRequest.longitude.toString(), syraRioRequest.radius.toString())
        // The key is read on every call, and the request only runs once the returned Single is
        // subscribed.
        return nearbyBusStopApi.getSyraRio(apiConfigProvider.subscriptionKey(), rawSyraRioRequest).map { nearbyBusStopMapper.mapSyraRioFromResponse(it) }
    }
}
