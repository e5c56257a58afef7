/*
 * Pairs a station's information, which can be reassigned, with its toilets.
 */
package uk.gov.valbelix.tflgo.entities

data class Station(var information: StationInformation, val toilets: List<Toilet>)
