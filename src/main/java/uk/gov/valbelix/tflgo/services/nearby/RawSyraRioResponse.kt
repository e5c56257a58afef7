/*
 * Wraps the list of stops returned by the nearby search.
 */
package uk.gov.valbelix.tflgo.services.nearby

data class RawSyraRioResponse(
    var busStops: List<RawNearbyBusStop>
)
