/*
 * Builds one StopLayer for each stop point drawn on the canvas, from a MapData snapshot. For each
 * stop point it computes every station's position once and reuses those positions for station
 * markers, interchange markers and branch lines. It adds labels, connector paths from both
 * dumbbell builders, and per-line branch drawings for terminus and local stops, and passes
 * isInsideGrayLine results to each. A second pass over the finished layers shares label views
 * between layers, so it must run after the first.
 */
package app.map.drawing

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import app.graphics.toInactiveBitmap
import app.map.render.AccessStep
import app.map.render.AccessStepType
import app.map.render.MapData
import app.map.render.MapStation
import app.map.CurveGeometry
import app.map.DrawableLoader
import app.maps.LineMarkerRenderer
import app.maps.ObdeVioMarkerRenderer
import app.res.ColorRes
import app.res.DrawableRes
import uk.gov.valbelix.tflgo.entities.disruptions.isInsideGrayLine
import uk.gov.valbelix.tflgo.model.enums.StopPointType

class MapLineDrawer(
    private val context: Context,
    private val drawableResourceUtil: DrawableLoader,
    private val useDrawnOnCanvas: Boolean,
) {
    /**
     * CurveGeometry lives in the companion object, so every MapLineDrawer and its renderers share
     * one instance.
     */
    private val routeDrawer = StopLabelRenderer(
        context, mathCalculationUtil,
    )

    private val branchStopDrawer = BranchLineRenderer(
        context, mathCalculationUtil,
    )

    private val stationPositionCalculator = StationPositionCalculator(context)

    private val dumbbellDrawer = DumbbellPathBuilder(stationPositionCalculator)

    private val dumbbellPathFactory = DumbbellPathFactory(stationPositionCalculator)

    private val terminusIcon = ObdeVioMarkerRenderer(
        context, ContextCompat.getDrawable(context, DrawableRes.terminusMarker)!!
    )

    private val stopIcon = LineMarkerRenderer(context)

    fun createLineDrawings(
        drawingData: MapData
    ): List<StopLayer> {
        // Stop points whose type is not drawnOnCanvas get no layer, so the label pass below cannot
        // find them.
        val stopPoints = drawingData.stopPoints.filter {
            it.type.drawnOnCanvas()
        }

        val newStopLayers = stopPoints.map { stopPoint ->
            val stopPointRelevantBranchStops = drawingData
                .branchStopMap[stopPoint.stopPointId] ?: listOf()

            val labels = routeDrawer.createLabels(stopPoint, stopPointRelevantBranchStops).filterNotNull()

            val stations = stopPoint.stations

            // Positions are indexed like stations, and the markers and branch drawings below read
            // them by station index instead of recomputing them.
            val stationPositions = stations.map {
                stationPositionCalculator.calculatePosition(stopPointRelevantBranchStops, it)
            }

            val stationMarkers = stations.mapIndexed { index, it ->
                val insideGrayLine = drawingData.affectedStopsBySuspendedSegments.isInsideGrayLine(
                    stopPoint.stopPointId, it.stationId, it.lineIds
                )

                StationMarker(
                    context, it, stationPositions[index], createDirectionArrow(it),
                    terminusIcon, insideGrayLine
                )
            }

            // Stop point markers are made only for an INTERCHANGE stop point or one with any
            // station whose access step is an Interchange. Whether this list is non-empty is
            // passed to StopLayer as its flag.
            val stationMarker = when {
                stopPoint.type == StopPointType.INTERCHANGE ||
                    stations.any { station ->
                        station.accessState is AccessStep.Interchange
                    } -> {
                    stations.mapIndexed { index, it ->
                        val insideGrayLine = drawingData.affectedStopsBySuspendedSegments.isInsideGrayLine(
                            stopPoint.stopPointId, it.stationId, it.lineIds
                        )

                        StopPointMarker(
                            context,
                            stopPoint,
                            it,
                            stationPositions[index],
                            it.lineIds.firstOrNull() ?: "",
                            terminusIcon, stopIcon, insideGrayLine,
                        )
                    }
                }
                else -> listOf()
            }

            val dumbbells = stopPoint.rawStopPoint.dumbbells

            // dumbbells and osis are independent: a stop point with both gets paths from both
            // builders, and each builder is called only when its list is non-empty.
            val dumbbell = when {
                !dumbbells.isNullOrEmpty() -> dumbbellDrawer.createDumbbellPaths(
                    context, stopPoint, drawingData
                )
                else -> listOf()
            }

            val osis = stopPoint.rawStopPoint.osis

            val os = when {
                !osis.isNullOrEmpty() -> dumbbellPathFactory.createDumbbellPaths(
                    context, stopPoint.rawStopPoint, drawingData
                )
                else -> listOf()
            }

            // Only terminus or local stop points get branch drawings, one for each
            // branchStopsWithLines entry at this stop point. Entries for which createLineDrawable
            // returns null are dropped.
            val branchStopData = when {
                stopPoint.type.isTerminus || stopPoint.type.isLocal -> {
                    val stopPointRelevantBranchStopsWithLines = drawingData.branchStopsWithLines
                        .filter {
                            it.branchStop.stopPointId == stopPoint.stopPointId
                        }

                    stopPointRelevantBranchStopsWithLines.mapNotNull { branchStopWithLine ->
                        val displayName = branchStopWithLine.line.apiId

                        val naptan = branchStopWithLine.branchStop.stopPointId

                        // The branch stop must name a station of this stop point, because
                        // indexOfFirst gives -1 otherwise and the lookups by stationIndex throw.
                        val stationIndex = stations.indexOfFirst {
                            it.stationId == branchStopWithLine.branchStop.stationId
                        }

                        val station = stations[stationIndex]

                        val closedOrSuspendedSegments = drawingData
                            .closedOrSuspendedSegments

                        // This counts as closed only when this stop is the naptanA end of at least
                        // one closed or suspended segment on the line and also the naptanB end of
                        // at least one. For line L at stop X, segments W→X and X→Y give true,
                        // while W→X alone gives false.
                        val isClosedSegment =
                            closedOrSuspendedSegments.count {
                                it.lineId == displayName && it.naptanA == naptan
                            } >= 1 &&
                                closedOrSuspendedSegments.count {
                                    it.lineId == displayName && it.naptanB == naptan
                                } >= 1

                        val insideGrayLine = drawingData.affectedStopsBySuspendedSegments.isInsideGrayLine(
                            stopPoint.stopPointId, station.stationId, station.lineIds
                        )

                        // A terminus is made transparent whenever isClosedSegment holds, but other
                        // stops also need insideGrayLine. Missing branch lines show when a segment
                        // is closed but not inside, so a closed non-terminus sets exactly one of
                        // the two flags, while a closed terminus outside sets both.
                        val transparent = when {
                            stopPoint.type.isTerminus -> isClosedSegment
                            else -> isClosedSegment && insideGrayLine
                        }

                        val position = stationPositions[stationIndex]

                        val showMissingBranchLines = isClosedSegment && !insideGrayLine

                        branchStopDrawer.createLineDrawable(
                            stopPoint,
                            branchStopWithLine.branchStop,
                            branchStopWithLine.line,
                            station,
                            terminusIcon,
                            stopIcon,
                            transparent,
                            position,
                            showMissingBranchLines,
                            insideGrayLine
                        )
                    }
                }
                else -> listOf()
            }

            StopLayer(
                context,
                stopPoint,
                stationMarker.isNotEmpty(),
                labels,
                stations,
                stationMarker,
                dumbbell,
                os,
                branchStopData,
                stationPositions,
                stationMarkers,
                context.getColor(ColorRes.lineColor),
                drawingData.affectedStopsBySuspendedSegments.filter {
                    it.stopPointId == stopPoint.stopPointId
                }
            )
        }

        // A stop point whose label belongs to another stop point takes over that stop point's label views
        val newLabels = newStopLayers.map {
            // A label may point at a layer that comes later in the list, which is why this pass
            // runs only after every layer exists. A null id leaves extraLayers unchanged;
            // otherwise it gets the label views of every layer with that stop point id, or an
            // empty list if there is none.
            when (it.stopPoint.rawStopPoint.label.stopPointId) {
                null -> null
                else -> {
                    it.extraLayers = newStopLayers.filter {  otherStop ->
                        otherStop.stopPoint.stopPointId == it.stopPoint.rawStopPoint.label.stopPointId
                    }.flatMap { otherStop -> otherStop.labelViews }
                }
            }
        }

        return newStopLayers
    }

    /**
     * Returns null when there is no arrow angle and the station has either no access step or a
     * step without a label; the return inside let leaves the whole function. A non-null
     * lineDirectionArrowAngle wins and uses the ArrowToTrain drawable; otherwise the access step's
     * drawable and angle are used.
     */
    private fun createDirectionArrow(station: MapStation): ObdeVioIcon? {
        val lineDirectionArrow = station.rawStation.lineDirectionArrowAngle

        val (icon, arrowDirection) = when (lineDirectionArrow) {
            null -> station.accessState?.let { accessStep ->
                val label = accessStep.label ?: return null

                val drawable = drawableResourceUtil.getDrawable2(label)
                val bitmap = drawable.toBitmap()

                bitmap to accessStep.angle
            }
            else -> {
                val drawable = drawableResourceUtil.getDrawable2(AccessStepType.ArrowToTrain.label)
                val bitmap = drawable.toBitmap()

                bitmap to lineDirectionArrow
            }
        } ?: return null

        val negativeIcon = icon.toInactiveBitmap()

        return ObdeVioIcon(icon, negativeIcon, arrowDirection)
    }

    companion object {
        private val mathCalculationUtil = CurveGeometry()
    }
}
