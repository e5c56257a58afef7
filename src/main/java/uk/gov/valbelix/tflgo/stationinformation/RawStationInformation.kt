/*
 * Holds a station's Wi-Fi and toilet flags plus its fare zone, kept as text rather than a number.
 */
package uk.gov.valbelix.tflgo.stationinformation

data class RawStationInformation(
    val wiFi: Boolean,
    val toilets: Boolean,
    val fareZone: String
)
