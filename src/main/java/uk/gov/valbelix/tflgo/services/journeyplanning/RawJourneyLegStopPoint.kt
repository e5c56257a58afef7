/*
 * Describes a stop point with several nullable identifiers, a required common name, and non-null
 * latitude and longitude.
 */
package uk.gov.valbelix.tflgo.services.journeyplanning

data class RawJourneyLegStopPoint(
    val naptanId: String?,
    val individualStopId: String?,
    val icsCode: String?,
    val commonName: String,
    val stopLetter: String?,
    val platformName: String?,
    val lat: Double,
    val lon: Double
)
