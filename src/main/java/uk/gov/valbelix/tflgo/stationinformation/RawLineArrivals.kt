/*
 * Holds one line's id and name with its platform arrivals.
 */
package uk.gov.valbelix.tflgo.stationinformation

data class RawLineArrivals(
    val id: String,
    val name: String,
    val platforms: List<RawPlatformArrival>
)
