/*
 * Holds one stop point with its id, name, optional parent code, child stops and coordinates, plus
 * lists that default to empty.
 */
package uk.gov.valbelix.tflgo.entities

import java.io.Serializable

/**
 * Implements Serializable, so writing an instance also needs each nested type it holds to be
 * serializable.
 */
data class StopPoint(
    val id: String,
    val parentNaptanCode: String?,
    val childStopPoints: List<ChildStopPoint>?,
    val name: String,
    val icsCode: Int?,
    val coordinates: Coordinates?,
    val transportModes: List<TransportMode> = emptyList(),
    val lines: List<StopPointLine> = emptyList(),
    val station: Station? = null,
    val stopLetter: String? = null,
    val platformName: String? = null,
    val allNaptanIds: List<String> = emptyList(),
    val mapLabel: String? = null,
    val hasNationalRailService: Boolean = false
) : Serializable
