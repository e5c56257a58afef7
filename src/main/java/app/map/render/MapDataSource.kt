/*
 * Builds one MapData snapshot for the map renderer from JSON assets: every line file,
 * StopPoints.json and the optional Messages.json, plus the river, decorations and arrows from
 * MapDataLoader. load pairs each branch stop with its line and wraps raw stop points into stop
 * points and stations. It indexes those stop points by their id and by each associated naptan,
 * then uses that index to resolve dumbbells and each line's stop sequence. Incoming disruption
 * segments are rewritten so their naptans match map ids, and closed segments are then turned into
 * affected stops by findAffectedStops.
 */
package app.map.render

import android.graphics.Point
import android.graphics.Rect
import app.di.JsonAssetReader
import logging.Logger
import app.map.ScreenDensity
import app.map.StopPointBoundsCalculator
import app.map.AssetsUtil
import app.map.MapDataLoader
import app.ui.addResourcePrefix
import uk.gov.valbelix.tflgo.entities.disruptions.AffectedSegment
import uk.gov.valbelix.tflgo.entities.disruptions.AffectedStop
import uk.gov.valbelix.tflgo.entities.disruptions.getAllAffectedLinesId
import uk.gov.valbelix.tflgo.model.response.map.line.RawLine
import uk.gov.valbelix.tflgo.model.response.map.line.findSegmentsAroundStop
import uk.gov.valbelix.tflgo.model.response.map.stoppoint.RawStopPoint
import com.google.gson.reflect.TypeToken

/**
 * Keeps no map data between calls; each load call rebuilds everything from the assets and only
 * updates the two public flags.
 */
class MapDataSource(
    jsonFileReader: JsonAssetReader,
    private val tubeMapUtil: MapDataLoader,
    private val assetsUtil: AssetsUtil,
    private val canvasCalculator: StopPointBoundsCalculator
) {
    private val jsonReader = jsonFileReader

    /**
     * Set from the asset listing at construction; load recomputes it, so its value can change
     * between calls.
     */
    var isElizabethLineLoaded: Boolean = assetsUtil.listLineFiles().contains("Line-Elizabeth.json")
        private set
    /**
     * True only when every file from getSpecialLineFiles is present; in that case load leaves out
     * Line-Overground.json.
     */
    var areGroupLinesLoaded: Boolean = assetsUtil.listLineFiles().containsAll(MapBundleDownloader.getSpecialLineFiles())
        private set

    /**
     * Subclassing TypeToken keeps the generic type at runtime, so Gson can deserialize the list
     * with RawStopPoint elements instead of an erased List.
     */
    private class RawLineTypeToken : TypeToken<RawLine>()
    private class RawStopPointListTypeToken : TypeToken<List<RawStopPoint>>()

    fun load(
        localOnly: Boolean = false,
        haloSegments: List<AffectedSegment> = emptyList(),
        closedSegments: List<AffectedSegment> = emptyList()
    ): MapData {
        /**
         * Recomputed on each load so the flags match the files present now rather than at
         * construction.
         */
        isElizabethLineLoaded = assetsUtil.listLineFiles().contains("Line-Elizabeth.json")
        areGroupLinesLoaded = assetsUtil.listLineFiles().containsAll(MapBundleDownloader.getSpecialLineFiles())

        /**
         * For example, if every special file is present the Overground file is dropped from the
         * list; if even one is missing, it is read like any other line.
         */
        val lineFileList =
            assetsUtil.listLineFiles().filter { !(areGroupLinesLoaded && it == "Line-Overground.json") }
        val rawLines = lineFileList.map { f ->
            if (f == "Line-Elizabeth.json") {
                isElizabethLineLoaded = true
            }
            Logger.info("Reading line " + f.addResourcePrefix())
            // The !! makes load throw if the reader returns null for any line file.
            jsonReader.read<RawLine>(
                f.addResourcePrefix(),
                RawLineTypeToken().getType(),
                forceAssetRead = localOnly
            )!!
        }

        /**
         * One entry per branch stop per line, so a stop served by several branches or lines
         * appears several times.
         */
        val branchStopWithLineList = rawLines.flatMap { rawLine ->
            rawLine.branches.flatMap { branch ->
                branch.branchStops.map { BranchStopWithLine(it, rawLine) }
            }
        }
        val branchStopList = branchStopWithLineList.map { it.branchStop }
        val branchStopPointIdRawBranchStops = branchStopList.groupBy { it.stopPointId }
        /**
         * Pairs of line apiId and stop point id whose branch stop has strictMatch true; a null
         * strictMatch counts as false. resolveNaptan uses these pairs.
         */
        val strictMatches = branchStopWithLineList
            .filter { it.branchStop.strictMatch == true }
            .map { it.line.apiId to it.branchStop.stopPointId }

        val rawStopPointList = jsonReader.read<List<RawStopPoint>>(
            "StopPoints.json".addResourcePrefix(),
            RawStopPointListTypeToken().getType(),
            localOnly
        )!!

        /**
         * Each station receives only the branch stops whose stop point id and station id both
         * match it.
         */
        val stopPointList = rawStopPointList.map { rawStopPoint ->
            val stationList = rawStopPoint.stations.map { rawStation ->
                MapStation(
                    rawStation,
                    branchStopWithLineList.filter {
                        it.branchStop.stopPointId == rawStopPoint.stopPointId &&
                                it.branchStop.stationId == rawStation.stationId
                    }.toList()
                )
            }
            MapStopPoint(rawStopPoint, stationList)
        }

        /**
         * Keys are each stop point's own id and every associated naptan; toMap keeps the last pair
         * for a repeated key, so a naptan listed by two stop points maps to the later one.
         */
        val stopPointListKeyStopPointId = stopPointList.flatMap {
            val stopPoint = it.rawStopPoint
            if (stopPoint.associatedNaptans != null) {
                listOf(it.stopPointId to it) + stopPoint.associatedNaptans.map { naptan ->
                    naptan to it
                }
            } else {
                listOf(it.stopPointId to it)
            }
        }.toMap()

        /**
         * An unknown stop point id throws IllegalStateException, and a station id missing from the
         * found stop point makes first throw NoSuchElementException.
         */
        stopPointList.forEach { mapStopPoint ->
            mapStopPoint.dumbbells = mapStopPoint.rawStopPoint.dumbbells?.map { d ->
                val firstStopPoint = stopPointListKeyStopPointId[d.first.stopPointId]
                    ?: throw IllegalStateException("${d.first.stopPointId} Not found")
                val secondStopPoint = stopPointListKeyStopPointId[d.second.stopPointId]
                    ?: throw IllegalStateException("${d.second.stopPointId} Not found")
                DumbbellPair(
                    d,
                    firstStopPoint.stations.first { s -> s.stationId == d.first.stationId },
                    secondStopPoint.stations.first { s -> s.stationId == d.second.stationId }
                )
            } ?: emptyList()
        }

        /**
         * Only dumbbells joining two different stop points count, and each adds both directions, A
         * to B and B to A; toMap then keeps one partner per stop point, the last one seen.
         */
        val dumbbellLinkPairs = stopPointList.flatMap { mapStopPoint ->
            mapStopPoint.rawStopPoint.dumbbells?.filter { d ->
                d.first.stopPointId != d.second.stopPointId
            }?.flatMap { d ->
                @Suppress("NAME_SHADOWING")
                val first = stopPointListKeyStopPointId[d.first.stopPointId]
                    ?: throw IllegalStateException("")
                @Suppress("NAME_SHADOWING")
                val second = stopPointListKeyStopPointId[d.second.stopPointId]
                    ?: throw IllegalStateException("")
                listOf(Pair(first, second), Pair(second, first))
            } ?: listOf()
        }.toMap()

        val canvasBounds = canvasCalculator.calculateBounds(stopPointList)
        val r = ScreenDensity.multiplierScale
        /**
         * Both coordinates are scaled by the density multiplier; with a multiplier of 2.0 this
         * gives (1304, 1066).
         */
        val initCoordinate = Point(652.times(r).toInt(), 533.times(r).toInt())

        /**
         * Stop points follow branch order and repeat where branches share stops; !! throws if a
         * branch stop id is missing from the index.
         */
        val rawLinesWithStopPointList = rawLines.map { rawLine ->
            LineWithStopPoints(
                rawLine,
                rawLine.branches.flatMap { branch ->
                    branch.branchStops.map { rawBranchStop ->
                        stopPointListKeyStopPointId[rawBranchStop.stopPointId]!!
                    }
                }
            )
        }

        val rawRiver = tubeMapUtil.loadRiver()
        val mapStationDecorations = tubeMapUtil.loadMapDecorations().toList()
        val mapStationArrows = tubeMapUtil.loadMapArrows().toList()

        /**
         * Worked case: for a segment naptan X on line L, X is kept if (L, X) is a strict match;
         * otherwise the first stop point listing X among its associated naptans supplies its id;
         * if none lists it, X is returned unchanged.
         */
        fun resolveNaptan(lineId: String, naptan: String): String {
            if (strictMatches.contains(lineId to naptan)) {
                // strict match
                return naptan
            }

            // Not a strict match: look the naptan up in the stop points' associated naptans
            return stopPointList.find { it.rawStopPoint.associatedNaptans?.contains(naptan) == true }?.stopPointId
                ?: naptan
        }

        fun duplicateSegmentWithResolveAssociatedId(segment: AffectedSegment): AffectedSegment {
            // copy keeps every other field of the segment and replaces only the two naptans.
            return segment.copy(
                naptanA = resolveNaptan(segment.lineId, segment.naptanA),
                naptanB = resolveNaptan(segment.lineId, segment.naptanB)
            )
        }

        /**
         * Closed segments are resolved before findAffectedStops so their naptans compare against
         * map stop point ids.
         */
        val resolvedClosedOrSuspendedSegments =
            closedSegments.map { duplicateSegmentWithResolveAssociatedId(it) }
        val affectedStops = findAffectedStops(
            rawLines,
            stopPointList,
            resolvedClosedOrSuspendedSegments
        )
        val resolvedHaloSegments = haloSegments.map { duplicateSegmentWithResolveAssociatedId(it) }

        /**
         * Messages are optional; without the file the snapshot carries an empty list.
         */
        val displayMessage = if (assetsUtil.isFileAvailable("Messages.json")) {
            tubeMapUtil.loadMessages()
        } else {
            Logger.warn("Messages.json not found. (optional file)")
            listOf()
        }
        Logger.warn("MapDataSource > Messages: $displayMessage")

        return MapData(
            canvasBounds,
            initCoordinate,
            stopPointList,
            rawLines,
            stopPointListKeyStopPointId,
            branchStopPointIdRawBranchStops,
            branchStopWithLineList,
            rawLinesWithStopPointList,
            dumbbellLinkPairs,
            rawRiver,
            mapStationDecorations,
            mapStationArrows,
            resolvedHaloSegments,
            resolvedClosedOrSuspendedSegments,
            displayMessage,
            isElizabethLineLoaded,
            affectedStops
        )
    }

    /**
     * Returns nothing when there are no disruptions; otherwise each line, branch and named stop is
     * checked against that line's disruptions.
     */
    private fun findAffectedStops(
        rawLines: List<RawLine>,
        stopPointList: List<MapStopPoint>,
        disruptions: List<AffectedSegment>
    ): List<AffectedStop> {
        return if (disruptions.isEmpty()) {
            listOf()
        } else {
            rawLines.flatMap { rl ->
                rl.branches.flatMap { b ->
                    b.branchStops.filter { it.commonName != "" }.mapNotNull {
                        val appliedDisruptionsForALine = disruptions.filter { ad -> ad.lineId == rl.apiId }
                        val surroundingSegments = it.findSegmentsAroundStop(
                            rl,
                            b.branchStops.filter { bs -> bs.commonName != "" },
                            b
                        )
                        // A stop with no surrounding segments counts as applicable when a
                        // disruption on this line ends at it.
                        // Otherwise each surrounding segment needs a disruption on this line that
                        // ends at the stop. With one segment, any such disruption is enough; with
                        // several, its other end must be among that segment's ids.
                        val applicable = if (surroundingSegments.isEmpty()) {
                            appliedDisruptionsForALine.any { ad -> ad.naptanA == it.stopPointId || ad.naptanB == it.stopPointId }
                        } else surroundingSegments.all { sss ->
                            appliedDisruptionsForALine.any { ad2 ->
                                if (ad2.naptanA == it.stopPointId) {
                                    // Example: if stop S has two surrounding segments whose ids
                                    // include P and N respectively, a disruption S to P satisfies
                                    // only the first, so S is applicable only if a disruption S to
                                    // N also exists.
                                    surroundingSegments.size == 1 || sss.ids.contains(ad2.naptanB)
                                } else if (ad2.naptanB == it.stopPointId) {
                                    surroundingSegments.size == 1 || sss.ids.contains(ad2.naptanA)
                                } else {
                                    false
                                }
                            }
                        }
                        if (applicable) {
                            // The stop point is matched by its own id or an associated naptan; the
                            // station is kept only if its MapStation lists this line, and an empty
                            // result drops the stop.
                            val stopPoint =
                                stopPointList.find { o -> o.stopPointId == it.stopPointId || o.rawStopPoint.associatedNaptans?.contains(it.stopPointId) == true }
                            val stationIds =
                                stopPoint?.stations?.filter { s -> s.stationId == it.stationId }?.mapNotNull { mapStation ->
                                    if (mapStation.lineIds.any { i -> i == rl.apiId }) mapStation.stationId
                                    else null
                                } ?: listOf()
                            if (stationIds.isNotEmpty()) {
                                // The affected lines come from all disruptions touching the stop,
                                // not just this line, and a stop reached through several branches
                                // or lines can yield several entries.
                                AffectedStop(
                                    it.stopPointId,
                                    disruptions.getAllAffectedLinesId(it.stopPointId),
                                    stationIds,
                                    surroundingSegments
                                )
                            } else null
                        } else {
                            null
                        }
                    }
                }
            }
        }
    }
}
