/*
 * Holds the per-line arrivals from an arrivals response.
 */
package uk.gov.valbelix.tflgo.stationinformation

data class RawArrivalsResponse(
    val lines: List<RawLineArrivals>
)
