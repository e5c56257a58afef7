/*
 * Holds an arrivals reply as a list of RawLineArrivals entries.
 */
package uk.gov.valbelix.tflgo.services.arrivals

data class RawCommonArrivalsResponse(val lines: List<RawLineArrivals>)
