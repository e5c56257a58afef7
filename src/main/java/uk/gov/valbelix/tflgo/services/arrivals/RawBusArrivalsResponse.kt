/*
 * Holds a bus arrivals reply as a list of RawBusRoutes.
 */
package uk.gov.valbelix.tflgo.services.arrivals

data class RawBusArrivalsResponse(val routes: List<RawBusRoutes>)
