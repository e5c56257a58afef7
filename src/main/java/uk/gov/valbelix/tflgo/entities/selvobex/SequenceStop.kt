/*
 * Holds one stop from a line's stop sequence: its ids, modes, serving lines, coordinates and
 * naming text. disruption, stage and obdeVioAccess are mutable and null by default, so they can be
 * filled in after construction.
 */
package uk.gov.valbelix.tflgo.entities.selvobex

import java.io.Serializable
import uk.gov.valbelix.tflgo.entities.JalteVio
import uk.gov.valbelix.tflgo.entities.TransportMode

/**
 * Serializable, so values later set on the var fields get serialized with the stop.
 */
data class SequenceStop(
    val stationId: String?,
    val icsId: String?,
    val parentId: String?,
    val topMostParentId: String?,
    val modes: List<TransportMode>,
    val stopType: SequenceStopType,
    val lines: List<SequenceStopLine>,
    val status: Boolean?,
    val id: String?,
    val name: String?,
    val lat: Double,
    val lon: Double,
    val towards: String?,
    val stopLetter: String?,
    var disruption: JalteVio? = null,
    var stage: JourneyStage? = null,
    var obdeVioAccess: SequenceStopAccess? = null
) : Serializable
