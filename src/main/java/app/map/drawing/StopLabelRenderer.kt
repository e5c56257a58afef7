/*
 * Lays out station name labels for a map stop and places them relative to the station.
 * createLabels asks buildLabel for two labels, the stop's base label and its obdeVio entry from
 * otherModes, then sets their active and visible flags. buildLabel measures the text and builds a
 * coloured StaticLayout and an outline-coloured one. It then places the box by moving out from the
 * station along the label's angle, pushed further by branch offsets that findBestDirection picks,
 * and adds the label's own offset and an anchor shift chosen by the angle. Text size, font, offset
 * unit and accent colour are read from resources once per renderer.
 */
package app.map.drawing

import android.content.Context
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.text.Layout
import android.text.SpannableString
import android.text.StaticLayout
import android.text.TextPaint
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import org.apache.commons.math3.geometry.euclidean.twod.Vector2D
import app.map.ScreenDensity
import app.ui.divideByFactor
import app.ui.offsetPointF
import app.ui.plus
import app.ui.times
import app.map.render.MapStation
import app.map.render.MapStopPoint
import app.map.CurveGeometry
import app.res.ColorRes
import app.res.DimenRes
import app.res.FontRes
import kotlin.math.cos
import kotlin.math.sin
import uk.gov.valbelix.tflgo.model.enums.StopPointType
import uk.gov.valbelix.tflgo.model.response.map.line.RawBranchStop
import uk.gov.valbelix.tflgo.model.response.map.stoppoint.Label
import uk.gov.valbelix.tflgo.model.response.map.stoppoint.RawStopPoint

class StopLabelRenderer(
    private val context: Context,
    private val mathCalculationUtil: CurveGeometry
) {

    private val textSize = context.resources.getDimension(DimenRes.stationLabelTextSize)
    private val typeface = ResourcesCompat.getFont(context, FontRes.stationLabelFont)
    /**
     * Label distances use the map line width as their unit, so they scale with line thickness.
     */
    private val labelOffset = context.resources.getDimension(DimenRes.mapLineWidth)
    private val accentColor = context.resources.getColor(ColorRes.stationIconColour, null)

    private fun buildLabel(
        stopPoint: MapStopPoint,
        branchStops: List<RawBranchStop>,
        isObdeVio: Boolean
    ): StationLabel? {
        val rawStopPoint = stopPoint.rawStopPoint
        // With isObdeVio set and no step-free label on the stop, no label is built and the caller
        // receives null.
        val label = if (isObdeVio) findObdeVioLabel(rawStopPoint) ?: return null else rawStopPoint.label
        val labelText = label.formattedText
        // Only branch stops at the label's own station feed findBestDirection.
        val relevantBranchStops = branchStops.filter { it.stationId == label.stationId }

        val paint = TextPaint().apply {
            typeface = this@StopLabelRenderer.typeface
            textSize = this@StopLabelRenderer.textSize
            color = ContextCompat.getColor(context, ColorRes.stationLabelColour)
            isAntiAlias = true
        }

        val boundsRect = Rect()
        val textLines = labelText.split("\n")

        // Width of the widest line in pixels. Single-line text is measured whole; otherwise each
        // newline-separated line is measured and the largest width kept, so the layout fits the
        // longest line.
        val maxWidth = if (textLines.size == 1) {
            paint.getTextBounds(labelText.toString(), 0, labelText.toString().length, boundsRect)
            boundsRect.width()
        } else {
            val lineBoundsRect = Rect()
            var maxLineWidth = 0
            for (textLine in textLines) {
                paint.getTextBounds(textLine, 0, textLine.length, lineBoundsRect)
                if (lineBoundsRect.width() > maxLineWidth) {
                    maxLineWidth = lineBoundsRect.width()
                }
            }
            maxLineWidth
        }

        // R maps to opposite alignment and L to normal; any other value, null included, centres
        // the text.
        val textAlignment = when (label.align) {
            "R" -> Layout.Alignment.ALIGN_OPPOSITE
            "L" -> Layout.Alignment.ALIGN_NORMAL
            else -> Layout.Alignment.ALIGN_CENTER
        }

        val spannableString = SpannableString(labelText).apply {
            // The emoji is two UTF-16 chars, so the span from index to index + 2 colours exactly
            // that emoji with the accent colour; only its first occurrence is coloured.
            val index = labelText.indexOf("🚉")
            if (index >= 0) {
                setSpan(ForegroundColorSpan(accentColor), index, index + 2, 0)
            }
        }

        // The layout width is maxWidth plus a quarter of textSize: a 100 px widest line at text
        // size 40 gives a 110 px layout. Line spacing is 0.88 times the default.
        val staticLayout = StaticLayout.Builder.obtain(
            spannableString, 0, spannableString.length, paint, (maxWidth + textSize / 4).toInt()
        )
            .setAlignment(textAlignment)
            .setLineSpacing(0f, 0.88f)
            .build()

        val textHeight = staticLayout.height
        val textWidth = staticLayout.width

        // The label's own offsets are taken as 0 when null, divided by 3.0133333 and multiplied by
        // the density multiplier.
        val labelOffsetPoint = PointF(
            (label.offsetX ?: 0).toFloat() / 3.0133333f * ScreenDensity.multiplierScale,
            (label.offsetY ?: 0).toFloat() / 3.0133333f * ScreenDensity.multiplierScale
        )

        // The sign comes from y = -cos(angle). At 0 it is -1 and the shift is descent; at 180 it
        // is +1 and the shift is -(ascent + textSize). At 90 and 270 the cosine of the converted
        // radians is tiny but not exactly 0, so the sign is not 0 there either.
        val angleSign = org.apache.commons.math3.util.FastMath.signum(angleVector(label).getY())
        val verticalOffset = when {
            angleSign < 0 -> paint.descent()
            angleSign > 0 -> -(paint.ascent() + paint.textSize)
            else -> 0f
        }

        // The distance from the station, in units of labelOffset: 2.5 for interchanges, 2.166 for
        // other stops.
        val lineLengthScale = when (stopPoint.type) {
            StopPointType.INTERCHANGE -> 2.5f
            else -> 2.166f
        }

        val rawDirectionVector = angleVector(label)

        // first throws NoSuchElementException if none of the stop's stations has the label's
        // stationId.
        val nearestStation = stopPoint.stations.first { it.stationId == label.stationId }
        val rawStopPointForDirection = stopPoint.rawStopPoint
        val labelDirectionVector = rawDirectionVector.normalize()
        val bestDirection = findBestDirection(
            rawStopPointForDirection,
            nearestStation,
            labelDirectionVector,
            relevantBranchStops
        )

        // The branch direction is divided by lineLengthScale before it is added to the label
        // vector, and the sum is then scaled by lineLengthScale × labelOffset. This way the label
        // direction keeps full weight in the final distance while the branch direction adds only
        // its own offset.
        val scaledDirection = rawDirectionVector + bestDirection.divideByFactor(lineLengthScale)
        val scaledOffsetFromStation = scaledDirection.times(lineLengthScale * labelOffset)

        val labelPoint: PointF = nearestStation.position.offsetPointF(scaledOffsetFromStation)

        // The label's own offset is applied after the direction offset, and the vertical text
        // shift is applied last.
        val resultPosition = PointF(labelPoint.x, labelPoint.y)
        resultPosition.offset(labelOffsetPoint.x, labelOffsetPoint.y)
        val verticalOffsetVector = PointF(0f, verticalOffset)
        val finalPosition = PointF(resultPosition.x, resultPosition.y)
        finalPosition.offset(verticalOffsetVector.x, verticalOffsetVector.y)

        // Turns the anchor into the box's top-left corner so the text sits beyond the anchor in
        // the label's direction. At 0 the box is centred horizontally above the anchor; at 180 it
        // is centred below it. At 135, at any angle not listed and at null, the anchor itself
        // stays the top-left corner.
        when (label.angle) {
            0 -> {
                finalPosition.x -= textWidth / 2
                finalPosition.y -= textHeight
            }
            45 -> finalPosition.y -= textHeight
            90 -> finalPosition.y -= textHeight / 2
            135 -> {}
            180 -> finalPosition.x -= textWidth / 2
            225 -> finalPosition.x -= textWidth
            270 -> {
                finalPosition.x -= textWidth
                finalPosition.y -= textHeight / 2
            }
            315 -> {
                finalPosition.x -= textWidth
                finalPosition.y -= textHeight
            }
        }

        val labelRect = RectF(
            finalPosition.x,
            finalPosition.y,
            finalPosition.x + staticLayout.width,
            finalPosition.y + staticLayout.height
        )

        // roundOut takes the enclosing integer rectangle, so fractional edges are rounded outward.
        val roundedLabelRect = Rect().apply { labelRect.roundOut(this) }

        val paintTwo = TextPaint(paint).apply {
            color = ContextCompat.getColor(context, ColorRes.stationLabelOutlineColour)
        }

        // The outline layout uses the plain text without the accent span, a copy of the same
        // paint, and the first layout's final width, so both layouts wrap at the same points.
        val staticLayoutTwo = StaticLayout.Builder.obtain(labelText, 0, labelText.length, paintTwo, staticLayout.width)
            .setAlignment(textAlignment)
            .setLineSpacing(0f, 0.88f)
            .build()

        return StationLabel(staticLayout, staticLayoutTwo, roundedLabelRect)
    }

    // the angle is defined clockwise from north, not counterclockwise from the x-axis
    private fun angleVector(label: Label) =
        Vector2D(
            sin(Math.toRadians((label.angle ?: 0).toDouble())),
            -cos(Math.toRadians((label.angle ?: 0).toDouble()))
        )

    /**
     * Returns null when otherModes is null or no mode contains "obdeVio".
     */
    private fun findObdeVioLabel(rawStopPoint: RawStopPoint): Label? {
        return rawStopPoint.label.otherModes?.firstOrNull {
            it.mode?.contains("obdeVio") == true
        }
    }

    // at an interchange, sums the line offsets lying on the label's side; otherwise picks the offset most aligned with the label
    private fun findBestDirection(
        point: RawStopPoint,
        station: MapStation,
        labelDirectionVector: Vector2D,
        branchStops: List<RawBranchStop>
    ): Vector2D {

        // Because maxDot starts at 0, a non-interchange stop only takes an offset with a positive
        // dot. If none has one, Vector2D.ZERO is returned unchanged.
        var maxDot = 0f
        var bestDirectionSum: Vector2D = Vector2D.ZERO

        for (branchStop in branchStops) {

            // Each branch offset becomes a vector, using the same clockwise-from-north convention
            // as angleVector, scaled by its offset length.
            val angleRad = Math.toRadians((branchStop.linePos.angle).toDouble())
            val offset = branchStop.linePos.offset

            val vector = Vector2D(sin(angleRad), -cos(angleRad))
            val magnitude = vector.times(offset)

            val dot = magnitude.dotProduct(labelDirectionVector).toFloat()

            when(point.type) {
                StopPointType.INTERCHANGE -> {
                    // Interchange: every offset is added whose projection on the label direction
                    // exceeds 0.1 and differs from the value mathCalculationUtil.length gives for
                    // it.
                    if (dot > 0.1 && dot != mathCalculationUtil.length(magnitude).toFloat()) {
                        bestDirectionSum = Vector2D(
                            bestDirectionSum.getX() + magnitude.getX(),
                            bestDirectionSum.getY() + magnitude.getY()
                        )
                    }
                }
                else -> {
                    // For other stop types, only the offset with the largest dot is kept; on a tie
                    // the earlier one wins.
                    if (dot > maxDot) {
                        maxDot = dot
                        bestDirectionSum = magnitude
                    }
                }
            }
        }
        return bestDirectionSum


    }

    fun createLabels(
        mapStopPoint: MapStopPoint,
        relevantBranchStops: List<RawBranchStop>
    ): List<StationLabel?> {

        // Both labels use the same branch stops; the obdeVio label is null when the stop has no
        // matching otherModes entry.
        val baseLabel = buildLabel(mapStopPoint, relevantBranchStops, false)
        val obdeVioLabel = buildLabel(mapStopPoint, relevantBranchStops, true)

        // When an obdeVio label exists, the base label becomes inactive and the obdeVio label is
        // hidden.
        if (obdeVioLabel != null) {
            baseLabel?.active = false
            obdeVioLabel.visible = false
        }

        // If any station has obdeVio lines, the flags stay as set above; otherwise both labels are
        // made inactive. Either way the list has two entries, either of which may be null.
        if (mapStopPoint.stations.any { it.hasObdeVioLines }) {
            return listOf(baseLabel, obdeVioLabel)
        }

        baseLabel?.active = false
        obdeVioLabel?.active = false

        return listOf(baseLabel, obdeVioLabel)

    }
}
