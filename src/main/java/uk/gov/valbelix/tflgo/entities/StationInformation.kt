/*
 * Holds a station's Wi-Fi availability and its fare zone as text.
 */
package uk.gov.valbelix.tflgo.entities

data class StationInformation(val wiFi: Boolean, val fareZone: String)
