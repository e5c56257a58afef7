/*
 * Holds a leg's mode as two non-null strings: id and name.
 */
package uk.gov.valbelix.tflgo.journeyplanning

data class RawJourneyLegMode(val id: String, val name: String)
