/*
 * Builds the short stroke that marks one line's branch at a station, and wraps it in a
 * LinePathRenderer together with its paints and a box around the station marker.
 * createLineDrawable reads the stop type's screen angle, asks buildLinePath for the segment, then
 * derives a coloured stroke style and a grey-scale paint from the line's UI properties.
 * buildLinePath places the segment along the angle's direction vector around station.position,
 * shifted by the branch's polar offset. Both lengths scale with the map line width, which is read
 * once at construction.
 */
package app.map.drawing

import android.content.Context
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import androidx.core.content.ContextCompat
import app.maps.LineMarkerRenderer
import app.maps.ObdeVioMarkerRenderer
import app.ui.StrokeStyle
import app.map.render.MapStation
import app.map.render.MapStopPoint
import app.map.CurveGeometry
import app.res.DimenRes
import uk.gov.valbelix.tflgo.model.enums.UiLineProperties
import uk.gov.valbelix.tflgo.model.response.map.line.LinePos
import uk.gov.valbelix.tflgo.model.response.map.line.RawBranchStop
import uk.gov.valbelix.tflgo.model.response.map.line.RawLine

class BranchLineRenderer(
    private val context: Context,
    private val mathCalculationUtil: CurveGeometry
) {

    /**
     * Read once from resources; segment lengths, the branch offset and the stroke width are all
     * multiples of this value.
     */
    private val lineThickness = context.resources.getDimension(DimenRes.mapLineWidth)

    private fun buildLinePath(
        station: MapStation,
        stopPoint: MapStopPoint,
        lenOffset: Float,
        screenAngle: Float,
        linePos: LinePos,
        isStart: Boolean
    ): Path {
        val linePath = Path()
        // The stop's screen angle is given in degrees and converted to radians; the segment runs
        // along the x and y of this direction vector.
        val xOffset = mathCalculationUtil.unitVector(Math.toRadians(screenAngle.toDouble()).toFloat()).getX().toFloat()
        val yOffset = mathCalculationUtil.unitVector(Math.toRadians(screenAngle.toDouble()).toFloat()).getY().toFloat()

        // Terminus stops, and local stops when isStart is set, get a segment centred on the
        // station; other local stops get a one-sided segment; any other stop gets an empty Path.
        val i = (stopPoint.type.isTerminus || (isStart && stopPoint.type.isLocal))

        when(i) {
            true -> {
                // Centred case: the two ends lie on opposite sides of the station, each 1.16 ×
                // lineThickness times the direction vector away, then both shift by the polar
                // offset times lineThickness.
                val startX = station.position.x - xOffset * lineThickness * 1.16f + mathCalculationUtil.vectorFromPolar(linePos.angle, linePos.offset).getX().toFloat() * lineThickness
                val startY = station.position.y - yOffset * lineThickness* 1.16f + mathCalculationUtil.vectorFromPolar(linePos.angle, linePos.offset).getY().toFloat() * lineThickness
                val endX = station.position.x + xOffset * lineThickness * 1.16f + mathCalculationUtil.vectorFromPolar(linePos.angle, linePos.offset).getX().toFloat() * lineThickness
                val endY = station.position.y + yOffset * lineThickness * 1.16f + mathCalculationUtil.vectorFromPolar(linePos.angle, linePos.offset).getY().toFloat() * lineThickness
                linePath.moveTo(startX, startY)
                linePath.lineTo(endX, endY)
            }
            else -> {
                // One-sided case: the segment runs from lenOffset widths out to 1.16 widths out on
                // the same side. createLineDrawable passes 0.16 for local stops, so with
                // lineThickness 10 the segment covers 1.6 to 11.6 along the direction.
                if (stopPoint.type.isLocal){
                    val startX = station.position.x + xOffset * lineThickness * lenOffset + mathCalculationUtil.vectorFromPolar(linePos.angle, linePos.offset).getX().toFloat() * lineThickness
                    val startY = station.position.y + yOffset * lineThickness * lenOffset + mathCalculationUtil.vectorFromPolar(linePos.angle, linePos.offset).getY().toFloat() * lineThickness
                    val endX = station.position.x + xOffset * lineThickness * 1.16f + mathCalculationUtil.vectorFromPolar(linePos.angle, linePos.offset).getX().toFloat() * lineThickness
                    val endY = station.position.y + yOffset * lineThickness * 1.16f + mathCalculationUtil.vectorFromPolar(linePos.angle, linePos.offset).getY().toFloat() * lineThickness
                    linePath.moveTo(startX, startY)
                    linePath.lineTo(endX, endY)
                }
            }
        }

        return linePath
    }

    fun createLineDrawable(
        stopPoint: MapStopPoint,
        branchStop: RawBranchStop,
        line: RawLine,
        station: MapStation,
        stopEventDrawingUtil: ObdeVioMarkerRenderer,
        lineDirectionArrowDrawingUtil: LineMarkerRenderer,
        inactive: Boolean,
        position: PointF,
        isFirst: Boolean,
        start: Boolean
    ): LinePathRenderer {

        // The stop type's screen value is cast to Float and used as the segment angle in degrees.
        val rotation = stopPoint.type.screenValue as Float
        // isFirst arrives in buildLinePath as isStart. lenOffset is 0.16 for local stops and 1.16
        // otherwise, but only the one-sided local case reads it.
        val linePath = buildLinePath(
            station,
            stopPoint,
            if (stopPoint.type.isLocal) 0.16f else 1.16f,
            rotation,
            branchStop.linePos,
            isFirst
        )
        val uiLineProperties = UiLineProperties.fromId(line.apiId)

        // Built from the line's own colour with a width of 0.66 × lineThickness.
        val strokeStyle = StrokeStyle(
            true,
            Paint.Style.STROKE,
            lineThickness * 0.66f,
            ContextCompat.getColor(context, uiLineProperties.lineColour),
        )

        // Copies strokeStyle and swaps in the line's grey-scale colour, so the renderer gets a
        // coloured paint and a grey paint with the same stroke settings.
        val normalPaint = Paint(strokeStyle).apply {
            color = context.getColor(uiLineProperties.greyScaleColour)
        }

        val stationMarkerSize = context.resources.getDimension(DimenRes.stationMarkerRadius)

        // A square with sides of twice the marker radius, centred on the station's scaled
        // coordinates rather than on station.position, which the path uses.
        val markerSizeRect = RectF(
            station.scaledX - stationMarkerSize,
            station.scaledY - stationMarkerSize,
            station.scaledX + stationMarkerSize,
            station.scaledY + stationMarkerSize
        )

        return LinePathRenderer(
            linePath,
            strokeStyle,
            normalPaint,
            line.apiId,
            markerSizeRect,
            station,
            stopEventDrawingUtil,
            lineDirectionArrowDrawingUtil,
            inactive,
            position,
            start
        )
    }
}
