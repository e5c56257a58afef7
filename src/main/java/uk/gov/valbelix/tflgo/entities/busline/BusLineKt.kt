/*
 * Extension functions that answer journey, direction and NaPTAN lookups on a BusLine, plus the
 * builders for the maps BusLine caches. A journey lookup goes from journey id to a pattern index
 * via journeyToPatternMap, then to the Pattern and its stops, then via stopToStopPointMap to an
 * index in stopPoints. The maps hold list indices, so they match a line only while its patterns
 * and stopPoints lists keep the same order.
 */
@file:JvmName("BusLineKt")

package uk.gov.valbelix.tflgo.entities.busline

import uk.gov.valbelix.tflgo.entities.minevia.BusDirection
import uk.gov.valbelix.tflgo.entities.minevia.BusStopPoint

/**
 * Stops without a mapped stop point are dropped, so the list can be shorter than the pattern's
 * stops. Null only when the journey has no pattern or the pattern has no stops.
 */
fun BusLine.stopPoints(journeyId: Int): List<BusStopPoint>? {
    return pattern(journeyId)
        ?.stops
        ?.let { stops ->
            stops.mapNotNull {
                stopToStopPointMap
                    ?.get(it.id)
                    ?.let { this.stopPoints?.get(it) }
            }
        }
}

/**
 * Indices from all the requested directions are merged and deduplicated first, so a stop served in
 * both directions appears once. Directions with no entry are skipped.
 */
fun BusLine.stopPoints(directions: List<BusDirection>): List<BusStopPoint> {
    return directions
        .mapNotNull { direction ->
            directionToStopPointsMap
                ?.get(direction)
        }
        .flatten()
        .distinct()
        .mapNotNull {
            stopPoints?.get(it)
        }
}

fun List<Pattern>.directionToStopPointsMap(stopToStopPointMap: Map<Int, Int>): MutableMap<BusDirection, Set<Int>> {
    val result = mutableMapOf<BusDirection, Set<Int>>()

    forEach { pattern ->
        pattern.stops
            ?.mapNotNull {
                stopToStopPointMap[it.id]
            }
            ?.let { stopPoints ->
                pattern.direction?.let {
                    // Patterns sharing a direction merge their indices: {0,1} then {1,2} gives
                    // {0,1,2}. Patterns with a null direction are ignored.
                    result[it] = result[it]
                        ?.plus(stopPoints)
                        ?.toSet() ?: stopPoints.toSet()
                }
            }
    }

    return result
}

/**
 * Matches the first geometry whose runNumber equals the journey pattern's
 * generatedRouteGeometryRunNo.
 */
fun BusLine.generatedRouteGeometry(journeyId: Int): RouteGeometry? {
    return pattern(journeyId)
        ?.generatedRouteGeometryRunNo
        ?.let { runNumber ->
            this.generatedRouteGeometry?.firstOrNull { it.runNumber == runNumber }
        }
}

fun List<Pattern>.journeyToPatternMap(): MutableMap<Int, Int> {
    val result = mutableMapOf<Int, Int>()
    // A journey listed in several patterns ends up mapped to the last one.
    forEachIndexed { patternListIndex, pattern ->
        pattern.journeys?.forEach { journey ->
            journey.id?.let { journeyId -> result[journeyId] = patternListIndex }
        }
    }

    return result
}

fun BusLine.pattern(journeyId: Int): Pattern? {
    return journeyToPatternMap
        ?.get(journeyId)
        ?.let { patterns?.get(it) }
}

fun BusLine.stopPoint(naptanId: String): BusStopPoint? {
    // Linear scan that returns the first stop point with a matching naptan.
    return stopPoints?.firstOrNull { it.naptan == naptanId }
}

fun List<Pattern>.stopToPointMap(stopPoints: List<BusStopPoint>): Map<Int, Int> {
    val result = mutableMapOf<Int, Int>()
    this
        .filter { it.stops != null }
        .flatMap { pattern ->
            pattern.stops
                ?.map { it.id to it.stopPointID }
                ?: listOf()
        }
        .forEach { pair ->
            pair.first
                ?.let { stopId ->
                    // The first occurrence of a stop keeps its index
                    if (result[stopId] == null) {
                        // Linear search per stop; a stopPointID matching no stop point leaves that
                        // stop out of the map.
                        stopPoints
                            .indexOfFirst { it.id == pair.second }
                            .takeIf { it >= 0 }
                            ?.let { result[stopId] = it }
                    }
                }
        }
    return result
}

fun BusLine.stops(journeyId: Int): List<Stop>? {
    return pattern(journeyId)
        ?.stops
}
