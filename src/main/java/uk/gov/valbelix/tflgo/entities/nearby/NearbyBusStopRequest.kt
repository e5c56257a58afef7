/*
 * Holds the latitude, longitude and integer radius for a nearby bus stop lookup.
 */
package uk.gov.valbelix.tflgo.entities.nearby

import java.io.Serializable

data class NearbyBusStopRequest(
    var latitude: Double,
    var longitude: Double,
    var radius: Int): Serializable
