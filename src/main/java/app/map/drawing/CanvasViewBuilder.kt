/*
 * Turns one MapData into the full set of drawable map layers and returns them together as a
 * CanvasViews. Each layer has its own builder, created once per instance and reused on every call.
 * The builders receive the Context and the two mode flags at construction. Lines, decorations and
 * arrows are built one item at a time from the lists in MapData. The river is built from a single
 * required stop point.
 */
package app.map.drawing

import android.content.Context
import app.map.render.MapData
import app.map.CurveGeometry
import app.map.DrawableLoader
import uk.gov.valbelix.tflgo.model.enums.UiLineProperties

class CanvasViewBuilder (
    private val context: Context,
    private val obdeVioMode: Boolean,
    private val compactMode: Boolean,
) {

    /**
     * stopPointBuilder (a MapLineDrawer) and decorationBuilder each get their own DrawableLoader
     * instance.
     */
    private val stopPointBuilder = MapLineDrawer(context, DrawableLoader(context), obdeVioMode)
    private val lineBuilder = LinePathBuilder(context, compactMode)
    private val riverBuilder = RiverPathBuilder(context, CurveGeometry())
    private val decorationBuilder = DecorationCanvasBuilder(context, DrawableLoader(context))
    private val stationBuilder = CopyrightLabelFactory(context)
    private val arrowBuilder = MapArrowRenderer(context)

    /**
     * Throws IllegalStateException if the "TFLGO_RIVER" entry is missing from stopPointMap, so
     * callers get either every layer or none.
     */
    fun buildCanvasViews(drawingData: MapData): CanvasViews {

        // Create stop point views
        val stopPointCanvasViews = stopPointBuilder.createLineDrawings(drawingData)

        // Create line views, ordered by layer depth
        val lineCanvasViews = drawingData.lines
            .sortedBy { it.layerDepth }
            .map { line ->
                lineBuilder.buildLine(
                    drawingData.stopPointMap,
                    line,
                    drawingData.haloSegments,
                    drawingData.closedOrSuspendedSegments
                )
            }

        // Create river
        val riverData = drawingData.river
        // The river path is anchored on this stop point entry, so the map data must always contain
        // it.
        val riverStop = drawingData.stopPointMap["TFLGO_RIVER"]
            ?: error("TFLGO_RIVER not on stopPoints.json")
        val riverCanvasView = riverBuilder.buildRiverPath(riverData, riverStop)

        // Create decorations
        val decorationsCanvasViews = drawingData.decorations.map { decoration ->
            decorationBuilder.buildDecoration(decoration, drawingData)
        }

        val decorationsCanvasViewsWithLabel = decorationsCanvasViews.plus(stationBuilder.createCopyrightLabel(drawingData))

        // Arrows whose lineApiId matches the Tram line id are dropped, and every other arrow is
        // passed to createArrow.
        val arrowCanvasViews = drawingData.arrows
            .filter { it.lineApiId != UiLineProperties.Tram.id }
            .map(arrowBuilder::createArrow)

        return CanvasViews(
            stopPointCanvasViews,
            lineCanvasViews,
            riverCanvasView,
            decorationsCanvasViewsWithLabel,
            arrowCanvasViews,
        )

    }
}
