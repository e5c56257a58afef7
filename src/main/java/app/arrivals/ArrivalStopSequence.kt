/*
 * Builds the stops a single arrival has already passed and will still call at, each carrying its
 * disruption, the other lines serving it and its step-free access. ArrivalStopSequence merges
 * three repository streams: the line's route sequences, the cached line statuses and the stop
 * disruptions. Every emission is mapped to a ServiceCaldeFenData. The route is picked by
 * resolveNaptanIds and findRouteNaptanIds and cut to upcoming stops by sliceNaptanIds. Each stop
 * is then enriched through filterStopLines and resolveStopAccess from a stop point cache read once
 * per emission, and stream errors become empty fallbacks instead of being passed on.
 */
package app.arrivals

import io.reactivex.Observable
import app.repository.LineStatusRepository
import app.repository.RouteSequenceRepository
import app.repository.StopDisruptionRepository
import app.repository.StopPointInfoRepository
import uk.gov.valbelix.tflgo.entities.Direction
import uk.gov.valbelix.tflgo.entities.Lines
import uk.gov.valbelix.tflgo.entities.Platform
import uk.gov.valbelix.tflgo.entities.StopPoint
import uk.gov.valbelix.tflgo.entities.TransportMode
import uk.gov.valbelix.tflgo.entities.arrivals.Arrival
import uk.gov.valbelix.tflgo.entities.selvobex.JourneyStage
import uk.gov.valbelix.tflgo.entities.selvobex.SelvoBex
import uk.gov.valbelix.tflgo.entities.selvobex.SequenceStop
import uk.gov.valbelix.tflgo.entities.selvobex.SequenceStopAccess
import uk.gov.valbelix.tflgo.entities.selvobex.SequenceStopLine
import uk.gov.valbelix.tflgo.entities.selvobex.getSequenceStopAccessibility

/**
 * Holds only its four repositories and keeps no per-call state, so each observeStopSequence call
 * builds its own independent streams.
 */
class ArrivalStopSequence(
    private val selvoBexRepository: RouteSequenceRepository,
    private val lineStatusRepository: LineStatusRepository,
    private val jalteVioRepository: StopDisruptionRepository,
    private val stopPointInfoRepository: StopPointInfoRepository,
) {

    /**
     * Each emission takes one of four shapes: an API error with empty lists, a terminus result
     * holding only the current stop, a stops-unavailable result, or full previous and next lists.
     */
    fun observeStopSequence(
        arrival: Arrival,
        platform: Platform,
        fromStopIsTerminus: Boolean
    ): Observable<ServiceCaldeFenData> {

        // Asks for every direction, so the sequence holds all routes of the line; the direction is
        // settled later by matching the arrival's stop and destination.
        val routeStr = selvoBexRepository.getSelvoBex(
            lineId = platform.lineId,
            direction = Direction.ALL.value,
        )
        // A failed route load becomes the EmptySelvoBex value, which the combiner recognises by
        // equality and reports as isApiError.
        val routeMap = routeStr
            .toObservable()
            .onErrorReturn { EmptySelvoBex.get() }

        // Keyed by line id so the combiner can look up the viewed line's status; on error the map
        // is empty and that status becomes null.
        val routeDisruptionStatusStr = lineStatusRepository
            .getCachedLinesStatus()
            .toObservable()
            .map { lines ->
                lines.data.lines.associateBy { it.id }
            }.onErrorReturn { emptyMap() }

        // Keyed by naptanId, and associateBy keeps the last disruption when a stop has several; on
        // error the map is empty and stops carry no disruption.
        val jalteVioStr = jalteVioRepository
            .getStopDisruptions()
            .toObservable()
            .map { disruptions -> disruptions.associateBy { it.naptanId } }
            .onErrorReturn { emptyMap() }

        // combineLatest waits until all three sources have emitted once, then reruns the whole
        // build whenever any of them emits again.
        val observeStopSequence = Observable.combineLatest(
            routeMap,
            routeDisruptionStatusStr,
            jalteVioStr
        ) { selvoBex, lines, disruptions ->

            val routeDisruptionCode = lines[platform.lineId]?.status
            if (selvoBex == EmptySelvoBex.get()) {
                return@combineLatest ServiceCaldeFenData(
                    arrival = arrival,
                    previousStops = emptyList(),
                    nextStops = emptyList(),
                    routeDisruptionStatus = routeDisruptionCode,
                    isApiError = true,
                    isStopsUnavailable = false
                )
            }
            // From a terminus only the current stop is returned, as the sole next stop with the
            // platform's own access; if that stop is not in the sequence the list is empty.
            if (fromStopIsTerminus) {
                // flatMap over all sequences followed by associateBy keeps the last copy of a stop
                // id that appears in several sequences.
                val serviceDiagramStops = selvoBex.stopPointSequences
                    .flatMap { it.stopPoints }
                    .associateBy { it.id }
                    .let { stopMap ->
                        mutableListOf<SequenceStop>().apply {
                            stopMap[arrival.stopNaptanId]?.copy(
                                disruption = disruptions[arrival.stopNaptanId],
                                stage = JourneyStage.CURRENT,
                                obdeVioAccess = platform.getSequenceStopAccessibility(),
                            )?.let { add(it) }
                        }
                    }
                return@combineLatest ServiceCaldeFenData(
                    arrival = arrival,
                    previousStops = emptyList(),
                    nextStops = serviceDiagramStops,
                    routeDisruptionStatus = routeDisruptionCode,
                    isApiError = false,
                    isStopsUnavailable = false
                )
            }

            // Without both ids no route can be matched or sliced; the non-null assertions further
            // down rely on this check.
            if (arrival.stopNaptanId == null || arrival.destinationNaptanId == null) {
                return@combineLatest ServiceCaldeFenData(
                    arrival = arrival,
                    previousStops = emptyList(),
                    nextStops = emptyList(),
                    routeDisruptionStatus = routeDisruptionCode,
                    isApiError = false,
                    isStopsUnavailable = true
                )
            }

            val previousService = mutableListOf<SequenceStop>()
            val nextService = mutableListOf<SequenceStop>()
            val stopMap = selvoBex.stopPointSequences
                .flatMap { it.stopPoints }
                .associateBy { it.id }
            val rawNaptanIds = resolveNaptanIds(selvoBex, arrival)
            // Empty means no route holds the stop with the destination after it.
            if (rawNaptanIds.isEmpty()) {
                return@combineLatest ServiceCaldeFenData(
                    arrival = arrival,
                    previousStops = emptyList(),
                    nextStops = emptyList(),
                    routeDisruptionStatus = routeDisruptionCode,
                    isApiError = false,
                    isStopsUnavailable = true
                )
            }
            // Read once per emission and shared by the line filtering and access lookups for every
            // stop.
            val stopPointsCache = stopPointInfoRepository.getStopPoints()
            // Both route finders only return routes that contain the current stop, so this is the
            // part before it; for example, route [A,B,C,D] with stop C gives [A,B].
            val previousNaptanIds = rawNaptanIds.takeWhile { it != arrival.stopNaptanId }
            val nextNaptanIds = sliceNaptanIds(
                fromNaptanId = arrival.stopNaptanId!!,
                allNaptanIds = rawNaptanIds,
                toNaptanId = arrival.destinationNaptanId!!,
                lineId = platform.lineId,
            )
            // Ids missing from stopMap are skipped, so the lists can be shorter than the id
            // slices.
            previousNaptanIds.forEach { naptanId ->
                stopMap[naptanId]?.let { stop ->
                    previousService.add(
                        stop.copy(
                            lines = filterStopLines(stop, platform.lineId, stopPointsCache[naptanId]),
                            disruption = disruptions[naptanId],
                            stage = JourneyStage.PREVIOUS,
                            obdeVioAccess = resolveStopAccess(
                                arrival, naptanId, platform.lineId, stopPointsCache
                            ),
                        )
                    )
                }

            }

            // The slice starts with the current stop itself, which gets CURRENT and the platform's
            // own access; every later id gets NEXT and an access value looked up from the cache.
            nextNaptanIds.forEach { naptanId ->
                stopMap[naptanId]?.let { stop ->
                    nextService.add(
                        stop.copy(
                            lines = filterStopLines(stop, platform.lineId, stopPointsCache[naptanId]),
                            disruption = disruptions[naptanId],
                            stage = if (naptanId == arrival.stopNaptanId) {
                                JourneyStage.CURRENT
                            } else {
                                JourneyStage.NEXT
                            },
                            obdeVioAccess = if (naptanId == arrival.stopNaptanId) {
                                platform.getSequenceStopAccessibility()
                            } else {
                                resolveStopAccess(
                                    arrival, naptanId, platform.lineId, stopPointsCache
                                )
                            },
                        )
                    )
                }
            }

            // Both lists can still be empty here without isStopsUnavailable being set, if none of
            // the ids are found in stopMap.
            return@combineLatest ServiceCaldeFenData(
                arrival = arrival,
                previousStops = previousService,
                nextStops = nextService,
                routeDisruptionStatus = routeDisruptionCode,
                isApiError = false,
                isStopsUnavailable = false
            )
        }
        return observeStopSequence
    }

    /**
     * Stops of the route the arrival runs on. When it runs towards a "via" destination,
     * a route whose name has the same "via" part is preferred.
     */
    private fun resolveNaptanIds(
        sequence: SelvoBex,
        arrival: Arrival,
    ): List<String> {
        if (arrival.towards != null && arrival.towards!!.contains("via")) {
            // Compares the text after "via" in the route name and in the arrival's towards, then
            // requires the destination to sit after the stop; indexOf returns -1 for a missing
            // destination, so such a route fails.
            val vias = sequence.orderedLineRoutes
                .filter { line ->
                    line.name.contains("via")
                            && line.name.substringAfter("via") == arrival.towards?.substringAfter("via")
                }
                .firstOrNull { viaSeqs ->
                    viaSeqs.naptanIds.contains(arrival.stopNaptanId) &&
                    viaSeqs.naptanIds.indexOf(arrival.destinationNaptanId) >
                            viaSeqs.naptanIds.indexOf(arrival.stopNaptanId)
                }
                ?.naptanIds
            // When no via route fits, the ordinary route search is used.
            return vias ?: findRouteNaptanIds(arrival, sequence)
        } else {
            return findRouteNaptanIds(arrival, sequence)
        }
    }

    /**
     * Two passes over orderedLineRoutes in their given order, so when several routes match, the
     * earliest one wins.
     */
    private fun findRouteNaptanIds(
        arrival: Arrival,
        sequence: SelvoBex
    ): List<String> {
        // Prefer a route that contains the stop and ends at the destination
        val r = sequence.orderedLineRoutes
            .firstOrNull { route ->
                route.naptanIds.contains(arrival.stopNaptanId) &&
                        route.naptanIds.last() == arrival.destinationNaptanId
            }
        r?.let { return r.naptanIds }

        // Otherwise any route that passes the stop before the destination
        return sequence.orderedLineRoutes
            .firstOrNull { route ->
                route.naptanIds.contains(arrival.stopNaptanId) &&
                        route.naptanIds.contains(arrival.destinationNaptanId) &&
                        (route.naptanIds.indexOf(arrival.destinationNaptanId) > route.naptanIds.indexOf(arrival.stopNaptanId))
            }
            ?.naptanIds ?: emptyList()
    }

    /**
     * Returns the current stop followed by the upcoming stops, ending at the destination, or at
     * the route's end when the destination is not found.
     */
    private fun sliceNaptanIds(
        fromNaptanId: String,
        allNaptanIds: List<String>,
        toNaptanId: String,
        lineId: String,
    ): List<String> {
        // An empty route gives an empty result rather than just the current stop.
        if (allNaptanIds.isEmpty()) return emptyList()
        // Takes the ids after the last occurrence of the stop; for example, [A,B,C,D,E] from B
        // gives [C,D,E], and on a route that visits B twice only the part after the second visit
        // is kept.
        val indexAfterStop = allNaptanIds.takeLastWhile { it != fromNaptanId }

        // Circle line towards 940GZZLUERC: keep every stop after the current one
        if (toNaptanId == "940GZZLUERC" && lineId == Lines.Circle.id) {
            // The destination is not searched for on this branch, so the list runs to the end of
            // the route.
            return listOf(fromNaptanId) + indexAfterStop
        } else {
            // Stops after the current one, up to and including the destination
            val nextNaptanIds = mutableListOf<String>()
            var keepTaking = true
            for (naptanId in indexAfterStop) {
                val isNotDestination = naptanId != toNaptanId
                if (!keepTaking) break
                nextNaptanIds.add(naptanId)
                // The flag is set after the add, so the destination itself is kept and the loop
                // stops at the next id; for example, [C,D,E] towards D gives [C,D], and if D is
                // absent all of [C,D,E] is kept.
                keepTaking = isNotDestination
            }

            // Putting the current stop first lets the caller mark it CURRENT.
            return listOf(fromNaptanId) + nextNaptanIds
        }
    }

    /**
     * Other lines serving [stop], without the line being viewed. On a National Rail line other
     * National Rail lines are left out too; on the Elizabeth line they are kept only where the
     * stop's name carries the station emoji.
     */
    private fun filterStopLines(stop: SequenceStop, lineId: String, stopPoint: StopPoint?): List<SequenceStopLine> =
        if (Lines.isNationalRail(lineId)) {
            // This check drops the viewed line as well as every other National Rail line.
            stop.lines.filter { it.mode != TransportMode.NATIONAL_RAIL && it.id != lineId }
        } else if (lineId == Lines.Elizabeth.id) {
            // Removes the viewed line first, then applies the emoji rule to National Rail lines.
            stop.lines.filter { it.id != lineId }.filterNonRailLines(stopPoint)
        } else {
            stop.lines.filter { it.id != lineId }
        }

    private fun List<SequenceStopLine>.filterNonRailLines(stopPoint: StopPoint?): List<SequenceStopLine> {
        // The name is looked up by the cached stop point's id, which is null when the stop is not
        // in the cache.
        val platformName = stopPointInfoRepository.getStopName(stopPoint?.id)
        return if (platformName == null || !platformName.contains("\uD83D\uDE89")) { // station emoji
            filter { it.mode != TransportMode.NATIONAL_RAIL }
        } else {
            // The receiver list is returned unchanged, with its National Rail lines kept.
            this
        }
    }

    private fun resolveStopAccess(
        arrival: Arrival,
        naptanId: String,
        lineId: String,
        stopPointsCache: Map<String, StopPoint?>
    ): SequenceStopAccess {
        // Takes the cache entry for the viewed line, then the platform whose direction matches the
        // arrival's cardinal direction, or else the first platform; any missing link along the way
        // gives NoObdeVioAccess.
        return stopPointsCache[naptanId]?.lines
            ?.firstOrNull { it.lineId == lineId }?.platforms
            ?.let { platforms ->
                platforms.firstOrNull { arrival.cardinalDirection != null && arrival.cardinalDirection == it.direction } ?: platforms.firstOrNull()
            }?.getSequenceStopAccessibility()
            ?: SequenceStopAccess.NoObdeVioAccess
    }

    companion object
}
