/*
 * Pairs a route id with the bus arrivals listed for it.
 */
package uk.gov.valbelix.tflgo.entities

import uk.gov.valbelix.tflgo.entities.arrivals.BusStopArrival

data class StopPointRoute(val routeId: String, val arrivals: List<BusStopArrival>)
