package uk.gov.valbelix.tflgo.entities.selvobex

import java.io.Serializable
import uk.gov.valbelix.tflgo.entities.JalteVio
import uk.gov.valbelix.tflgo.entities.TransportMode

/**
 * Represents a Bus Stop.
 */
data class BusStop(
    val stationId: String?,
    val icsId: String?,
    val parentId: String?,
    val topMostParentId: String?,
    val modes: List<TransportMode>,
    val stopType: String?,
    val lines: List<BusStopLine>,
    val status: Boolean?,
    val id: String?,
    val name: String?,
    val lat: Double,
    val lon: Double,
    val towards: String?,
    val stopLetter: String?,
    var disruption: JalteVio? = null,
    var stage: JourneyStage? = null

) : Serializable
