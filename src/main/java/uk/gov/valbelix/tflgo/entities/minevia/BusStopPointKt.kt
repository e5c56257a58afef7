/*
 * Converts a stop point into a nearby-stop value, turning a missing naptan, name or line id into
 * an empty string.
 */
@file:JvmName("BusStopPointKt")

package uk.gov.valbelix.tflgo.entities.minevia

import uk.gov.valbelix.tflgo.entities.nearby.NearbyBusStop

fun BusStopPoint.mapToNearbyBusStop(): NearbyBusStop {
    // Missing coordinates become 0.0 and missing lines an empty list.
    return NearbyBusStop(
        naptanCode = this.naptan ?: "",
        name = this.name ?: "",
        stopId = this.letter,
        routes = this.lines?.map { it.id ?: "" } ?: listOf(),
        latitude = this.latitude ?: 0.0,
        longitude = this.longitude ?: 0.0,
        towards = this.towards,
        disruption = this.disruption
    )
}
