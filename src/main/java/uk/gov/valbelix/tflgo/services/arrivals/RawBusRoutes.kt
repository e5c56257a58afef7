/*
 * Groups the bus arrivals of one route under that route's id.
 */
package uk.gov.valbelix.tflgo.services.arrivals

data class RawBusRoutes(val id: String, val arrivals: List<RawBusArrival>)
