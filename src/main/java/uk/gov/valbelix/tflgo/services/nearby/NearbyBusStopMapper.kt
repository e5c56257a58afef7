/*
 * Converts the nearby-stop reply into NearbyBusStop objects, copying each field one to one with no
 * filtering.
 */
package uk.gov.valbelix.tflgo.services.nearby

import uk.gov.valbelix.tflgo.entities.nearby.NearbyBusStop

class NearbyBusStopMapper {

    fun mapSyraRioFromResponse(rawSyraRioResponse: RawSyraRioResponse) : List<NearbyBusStop> {
        // Stop order is kept, and an empty busStops list gives an empty result.
        return rawSyraRioResponse.busStops.map { mapToNearbyBusStop(it) }
    }

    /**
     * Nullable stopId and towards pass through as they are, and the same routes list is handed on.
     */
    fun mapToNearbyBusStop(rawNearbyBusStop: RawNearbyBusStop): NearbyBusStop {
        return NearbyBusStop(
            naptanCode = rawNearbyBusStop.naptanCode,
            name = rawNearbyBusStop.name,
            stopId = rawNearbyBusStop.stopId,
            routes = rawNearbyBusStop.routes,
            latitude = rawNearbyBusStop.latitude,
            longitude = rawNearbyBusStop.longitude,
            towards = rawNearbyBusStop.towards
        )
    }

}
