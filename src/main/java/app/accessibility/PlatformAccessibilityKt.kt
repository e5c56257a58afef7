/*
 * Helpers that turn platform accessibility data into display values: a combined notes string, a
 * per-line string resource id, and a flat list of interchange directions in which National Rail
 * entries carry group names looked up on the given line.
 */
package app.accessibility

import app.res.R
import app.ui.appendLine
import uk.gov.valbelix.tflgo.entities.AccessibleInterchange
import uk.gov.valbelix.tflgo.entities.AccessibleInterchangeDirection
import uk.gov.valbelix.tflgo.entities.Lines
import uk.gov.valbelix.tflgo.entities.Platform
import uk.gov.valbelix.tflgo.entities.PlatformAccessibility
import uk.gov.valbelix.tflgo.entities.StopPointLine

/**
 * Lift notes come first in list order, then additionalAccessInfo if it is non-empty; with neither
 * present, the result is an empty string.
 */
fun PlatformAccessibility.toAccessibilityText() : String {
    val builder = StringBuilder()

    if(liftNotes.isNotEmpty()) liftNotes.forEach { builder.appendLine(it) }

    additionalAccessInfo?.let {
        if(it.isNotEmpty()) builder.appendLine(it)
    }

    return builder.toString()
}

/**
 * Returns a string resource id; only cable car and tram differ from the default.
 */
fun Platform.getLineIconRes() =
    when(lineId) {
        Lines.LondonCableCar.id -> R.string.platform_line_cable_car
        Lines.Tram.id -> R.string.platform_line_tram
        else -> R.string.platform_line_default
    }

fun collectInterchangeDirections(
    platform: Platform,
    line: StopPointLine
) : List<AccessibleInterchangeDirection> {
    val interchanges = platform.accessibleInterchanges

    if(interchanges.isEmpty()) {
        return listOf()
    }

    val (nr, tube) =
        interchanges.partition { Lines.isNationalRail(it.lineId) }

    // Add NR group names
    val nationalRailInterchanges =
        nr.map { interchange ->
            interchange.copy(
                interchangeDirections =
                    interchange.interchangeDirections.map { direction ->
                        val pl = line.platforms.firstOrNull {  it.platformNaptanId == direction.platformNaptanId }
                        // A direction with no matching platform on the line gets a null groupName,
                        // replacing any value it had.
                        direction.copy(groupName = pl?.groupName)
                    }
            )
        }

    // National Rail directions come first, then the rest, each in original order, so [tube d1, NR
    // d2] becomes [d2, d1].
    val interchangesDirections =
        nationalRailInterchanges.flatMap { it.interchangeDirections } +
                tube.flatMap { it.interchangeDirections }

    return interchangesDirections
}
