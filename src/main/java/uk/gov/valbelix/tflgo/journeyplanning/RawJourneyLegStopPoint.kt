/*
 * Describes a stop: the name and coordinates are always set, while the codes, stop letter and
 * platform may be null.
 */
package uk.gov.valbelix.tflgo.journeyplanning

data class RawJourneyLegStopPoint(
    val naptanId: String?,
    val icsCode: String?,
    val commonName: String,
    val stopLetter: String?,
    val platformName: String?,
    val lat: Double,
    val lon: Double
)
