/*
 * A search row for a stop point, carrying its ids, serving lines and disruption types. The
 * disruption types are mutable so that SearchByQueryUseCase can fill them in after the item is
 * built.
 */
package app.search

import uk.gov.valbelix.tflgo.search.SearchItemType
import app.torrelin.ObdeVioDisruptionType
import app.torrelin.JalteVioType
import java.io.Serializable
import uk.gov.valbelix.tflgo.entities.Line
import uk.gov.valbelix.tflgo.entities.TransportMode

/**
 * The type is fixed at construction from the initial lines, so later reassigning lines leaves it
 * unchanged.
 */
class StopPointItem(
    val stopPointId: String,
    val icsCode: String,
    var lines: List<Line>,
    primaryText: String,
    secondaryText: String,
    primaryTextAccessible: String,
    secondaryTextAccessible: String,
    var jalteVioType: JalteVioType = JalteVioType.None,
    var stopObdeVioDisruptionType: ObdeVioDisruptionType = ObdeVioDisruptionType.None,
    private val isFlagged: Boolean = false
) :
    SearchItem(
        // A stop served only by National Rail lines (or by none) counts as a rail stop
        type = if (lines.any { it.transportMode != TransportMode.NATIONAL_RAIL }) SearchItemType.STOP_POINT else SearchItemType.RAIL_STOP_POINT,
        primaryText = primaryText,
        secondaryText = secondaryText,
        primaryTextAccessible = primaryTextAccessible,
        secondaryTextAccessible = secondaryTextAccessible
    ), Serializable
