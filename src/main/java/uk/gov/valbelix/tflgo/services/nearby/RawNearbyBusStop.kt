/*
 * Holds one stop as parsed from the nearby reply, with defaults for stopId, routes and towards.
 */
package uk.gov.valbelix.tflgo.services.nearby

data class RawNearbyBusStop(
    var naptanCode: String,
    var name: String,
    var stopId: String? = null,
    var routes: List<String> = listOf(),
    var latitude: Double,
    var longitude: Double,
    var towards: String? = null,
)
