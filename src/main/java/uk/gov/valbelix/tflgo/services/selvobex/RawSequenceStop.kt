/*
 * Immutable, Java-serializable stop record whose identifiers and text may be null, while
 * coordinates, status, modes and RawSequenceStopLine entries are required.
 */
package uk.gov.valbelix.tflgo.services.selvobex

import java.io.Serializable

/**
 * Generated equality compares every field, including both lists, element by element.
 */
data class RawSequenceStop(
    val stationId: String?,
    val icsId: String?,
    val parentId: String?,
    val topMostParentId: String?,
    val modes: List<String>,
    val stopType: String?,
    val lines: List<RawSequenceStopLine>,
    val status: Boolean,
    val id: String?,
    val name: String?,
    val lat: Double,
    val lon: Double,
    val towards: String?,
    val stopLetter: String?,
) : Serializable
