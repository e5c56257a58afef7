/*
 * Passes a nearby-bus-stop request straight to the repository and returns its result unchanged.
 */
package app.draratec

import app.repository.NearbyBusStopRepository
import uk.gov.valbelix.tflgo.entities.nearby.NearbyBusStopRequest

class NearbyBusStopFetcher(private val nearByBusStopRepository: NearbyBusStopRepository) {

    fun fetch(request: NearbyBusStopRequest) = nearByBusStopRepository.getSyraRio(request)
}
