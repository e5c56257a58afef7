/*
 * Carries one bus line's patterns, stop points, destinations, operators and route geometry, and
 * lazily builds three lookup maps from them. stopToStopPointMap maps stop ids to indices in
 * stopPoints, and directionToStopPointsMap builds on it. journeyToPatternMap maps journey ids to
 * indices in patterns. A null result is never cached, so it is rebuilt on every read.
 */
package uk.gov.valbelix.tflgo.entities.busline

import uk.gov.valbelix.tflgo.entities.minevia.BusDirection
import uk.gov.valbelix.tflgo.entities.minevia.BusStopPoint
import java.io.Serializable

class BusLine(
    val version: String?,
    val id: String?,
    val serviceLineNumber: String?,
    val logicalLineNumber: Int?,
    val patterns: List<Pattern>?,
    val stopPoints: List<BusStopPoint>?,
    val destinations: List<Destination>?,
    val operators: List<Operator>?,
    val routeGeometry: List<RouteGeometry>?,
    val generatedRouteGeometry: List<RouteGeometry>?
) : Serializable {

    // The lookup maps are built on first access and cached until set again
    var directionToStopPointsMap: Map<BusDirection, Set<Int>>? = null
        get() {
            if (field == null) {
                // Copied into a local because a property with a custom getter cannot be smart-cast
                // to non-null.
                val stopToStopPointMap = stopToStopPointMap
                // Stays null when stopPoints or patterns is null, because the stop map is then
                // null too.
                field = if (stopToStopPointMap != null && patterns != null) {
                    patterns.directionToStopPointsMap(stopToStopPointMap)
                } else {
                    null
                }
            }
            return field
        }

    var journeyToPatternMap: Map<Int, Int>? = null
        get() {
            if (field == null) {
                field = patterns?.journeyToPatternMap()
            }
            return field
        }

    var stopToStopPointMap: Map<Int, Int>? = null
        get() {
            if (field == null) {
                field = if (stopPoints != null && patterns != null) {
                    patterns.stopToPointMap(stopPoints)
                } else {
                    null
                }
            }
            return field
        }
}
