/*
 * Places map decorations around their parent station and builds each one as a MapMarker. A
 * decoration is either a bitmap icon or a rotated text label. buildDecoration finds the parent
 * station and moves out from it by the decoration's angle and scaled distance. It then hands the
 * resulting point to the icon or label builder according to the decoration type. Both builders
 * return a marker with a position, its content and a bounds rectangle.
 */
package app.map.drawing

import android.content.Context
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import app.map.MapMarker
import app.map.render.MapData
import app.map.ScreenDensity
import app.map.DrawableLoader
import app.res.DimenRes
import org.apache.commons.math3.geometry.euclidean.twod.Vector2D
import kotlin.math.cos
import kotlin.math.sin
import uk.gov.valbelix.tflgo.model.enums.DecorationType
import uk.gov.valbelix.tflgo.model.response.map.mapdecoration.MapDecoration
import uk.gov.valbelix.tflgo.model.ui.mapdecoration.UiMapProperties

class DecorationCanvasBuilder(
    private val context: Context,
    private val drawableResourceUtil: DrawableLoader
) {
    /**
     * Base text size in pixels, read once per instance. Each label multiplies it by its own scale.
     */
    private val labelTextSize = context.resources.getDimension(DimenRes.map_decoration_text_size)

    /**
     * Centres the bitmap on position. The bitmap comes from the drawable named by the decoration
     * id.
     */
    private fun buildIconDecoration(decoration: MapDecoration, position: PointF): MapMarker {
        val icon = drawableResourceUtil.getDrawable2(decoration.id).toBitmap()
        val iconWidth: Int = icon.width
        val iconHeight: Int = icon.height
        // The halves use integer division, so a 25 px wide icon gives dx 12 and bounds 24 px wide.
        // The marker's coordinates use the exact half, 12.5.
        val dx: Float = (iconWidth / 2).toFloat()
        val dy: Float = (iconHeight / 2).toFloat()
        val rect = RectF(
            position.x - dx,
            position.y - dy,
            position.x + dx,
            position.y + dy,
        )
        // Despite its name, this is the icon's top-left corner: position minus half the bitmap
        // size.
        val centre = PointF(
            position.x - (icon.width / 2.0F),
            position.y - (icon.height / 2.0F)
        )
        return MapMarker(
            coordinates = centre,
            icon = icon,
            bounds = rect
        )
    }

    /**
     * Builds a TextView that is centred horizontally on position, with its top edge at position.y.
     */
    private fun buildLabelDecoration(decoration: MapDecoration, position: PointF): MapMarker {
        val textView = TextView(context)
        textView.paint.textSize = labelTextSize * decoration.scale
        textView.paint.isAntiAlias = true
        textView.paint.style = Paint.Style.FILL
        // A null colourId falls back to the "JohnstonBlack" entry of UiMapProperties.
        textView.paint.color = ContextCompat.getColor(
            context,
            UiMapProperties.fromValue(decoration.colourId ?: "JohnstonBlack").colour
        )
        // Only the view is rotated. The bounds rectangle computed below stays axis-aligned.
        textView.rotation = decoration.rotation.toFloat()
        textView.text = decoration.id
        val textWidth = textView.paint.measureText(decoration.id)
        val fontMetrics = textView.paint.fontMetrics
        // The height spans the font's full extent, from top to bottom metric. It does not depend
        // on the label's actual glyphs.
        val textHeight = fontMetrics.bottom - fontMetrics.top
        val dx = textWidth / 2
        val absoluteRect = RectF(
            position.x - dx,
            position.y,
            position.x + dx,
            position.y + textHeight
        )
        // The view is laid out manually at the absolute rectangle, because it is never attached to
        // a parent that would do it.
        textView.layout(
            absoluteRect.left.toInt(),
            absoluteRect.top.toInt(),
            absoluteRect.right.toInt(),
            absoluteRect.bottom.toInt()
        )
        // Move the click area so it sits directly above the laid-out text
        val newTop = absoluteRect.top - absoluteRect.height()
        // For example, with position.y 100 and text height 30, the text occupies 100 to 130 and
        // the bounds become 70 to 100.
        absoluteRect.bottom = absoluteRect.top
        absoluteRect.top = newTop

        // After layout, x and y are the view's left and top plus any translation.
        val centre = PointF(
            textView.x,
            textView.y
        )
        return MapMarker(
            coordinates = centre,
            label = textView,
            bounds = absoluteRect
        )
    }

    /**
     * Throws IllegalStateException if the hidden decorations stop point is absent or its stations
     * list is null. first() throws NoSuchElementException if no station has the decoration's
     * stationId.
     */
    fun buildDecoration(
        mapDecoration: MapDecoration,
        drawingData: MapData
    ): MapMarker {
        val mapDecorationStopPoint =
            drawingData.stopPointMap["TFLGO_MAPDECORATIONS_HIDDEN"] ?: error("Decorations not on stoppoints.json")
        val parentStop = mapDecorationStopPoint.stations?.first { it.stationId == mapDecoration.stationId }
            ?: error("Decorations not on stoppoints.json")
        val decorationStopPos = Vector2D(parentStop.position.x.toDouble(), parentStop.position.y.toDouble())
        // distance is scaled by ScreenDensity.multiplierScale.
        val distance = mapDecoration.distance * ScreenDensity.multiplierScale
        // The angle is in degrees, clockwise from screen-up, since screen y grows downward. For
        // example, 0° gives (0, -1), which is up, and 90° gives (1, 0), which is right.
        val directionFromStation =
            Vector2D(sin(Math.toRadians(mapDecoration.angle.toDouble())), -cos(Math.toRadians(mapDecoration.angle.toDouble())))
        // For example, a station at (50, 50), angle 90, distance 10 and multiplierScale 2 give the
        // point (70, 50).
        val decorationPointF = decorationStopPos.add(directionFromStation.scalarMultiply(distance.toDouble())).let { PointF(it.getX().toFloat(), it.getY().toFloat()) }

        return when (mapDecoration.type) {
            DecorationType.LABEL -> buildLabelDecoration(mapDecoration, decorationPointF)
            DecorationType.ICON -> buildIconDecoration(mapDecoration, decorationPointF)
        }
    }
}
