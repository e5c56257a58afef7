package uk.gov.valbelix.tflgo.entities.selvobex

import uk.gov.valbelix.tflgo.entities.TransportMode
import java.io.Serializable

/**
 * Represents a bus line for a [BusStop].
 */
data class BusStopLine(val id: String, val name: String, val mode: TransportMode) : Serializable
