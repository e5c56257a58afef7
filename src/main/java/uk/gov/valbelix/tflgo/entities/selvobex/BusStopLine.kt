package uk.gov.valbelix.tflgo.entities.selvobex

import uk.gov.valbelix.tflgo.entities.TransportMode

/**
 * Represents a bus line for a [BusStop].
 */
data class BusStopLine(val id: String, val name: String, val mode: TransportMode)
