/*
 * Turns a MapArrow into an ArrowOverlay. The overlay has an outer arrow outline sized by padding
 * and by the arrow's size, and a white background paint unless the background is transparent. Only
 * large arrows also get a scaled inner arrow with active and inactive fill paints. Each shape is
 * built around the origin pointing along +x, then moved to the arrow's coordinates and rotated
 * about them by its angle.
 */
package app.map.drawing

import android.content.Context
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import app.map.ArrowOverlay
import app.res.DimenRes
import app.ui.StrokeStyle
import uk.gov.valbelix.tflgo.model.response.map.arrow.MapArrow

class MapArrowRenderer(private val context: Context) {

	private val padding = context.resources.getDimension(DimenRes.M)

	private fun buildArrowShape(lineLength: Float, lineWidthRatio: Float, arrowHeight: Float): Path{

		// lineWidth stretches the shape along x. A ratio of 1 gives 0; a ratio of 2.1 with
		// lineLength 10 gives 5.5, so the points run from x = -15.5 to 15.5. arrowHeight is the
		// full span in y.
		val lineWidth = lineLength * (lineWidthRatio - 1f) / 2f
		val arrowShape = Path().apply {
			moveTo(-lineLength - lineWidth, -arrowHeight / 2f)
			lineTo(-lineWidth, 0f)
			lineTo(-lineLength - lineWidth, arrowHeight / 2f)
			lineTo(lineWidth, arrowHeight / 2f)
			lineTo(lineLength + lineWidth, 0f)
			lineTo(lineWidth, -arrowHeight / 2f)
			lineTo(-lineLength - lineWidth, -arrowHeight / 2f)
		}

		return arrowShape
	}

	private fun createActivePaint(mapArrow: MapArrow): Paint?{

		if (!mapArrow.isLarge) return null

		val activePaint = StrokeStyle(true, Paint.Style.FILL, 0f, mapArrow.activeColour).apply {
			strokeCap = Paint.Cap.SQUARE
		}

		return activePaint
	}

	private fun createInactivePaint(mapArrow: MapArrow): Paint?{

		if (!mapArrow.isLarge) return null

		val inactivePaint = StrokeStyle(true, Paint.Style.FILL, 0f, mapArrow.inactiveColour).apply {
			strokeCap = Paint.Cap.SQUARE
		}

		return inactivePaint
	}

	private fun createArrowPath(mapArrow: MapArrow): Path?{

		if (!mapArrow.isLarge) return null

		val center = mapArrow.getCoordinates()
		val matrix = Matrix()
		// Scaling comes first so the translation distance is not scaled. Rotating about the centre
		// makes the arrow turn in place.
		if (mapArrow.scale != null) {
			matrix.postScale(mapArrow.scale!!.toFloat(), mapArrow.scale!!.toFloat())
		}
		matrix.postTranslate(center.x, center.y)
		matrix.postRotate(mapArrow.angle.toFloat(), center.x, center.y)

		val arrowHeight = getArrowHeight(mapArrow)
		val arrowWidth = getArrowWidth(mapArrow)

		// The value from getArrowHeight sets the length in x and the value from getArrowWidth sets
		// the span in y. A ratio of 1 keeps the inner shape unstretched.
		val arrowPath = buildArrowShape(arrowHeight, 1f, arrowWidth)
		arrowPath.transform(matrix)

		return arrowPath
	}

	private fun createBackgroundPaint(mapArrow: MapArrow): Paint?{

		// A null transparentBackground counts as false, so a background is still drawn.
		if (mapArrow.transparentBackground == true) return null

		val backgroundPaint = StrokeStyle(true, Paint.Style.FILL, 0f, Color.WHITE).apply {
			strokeCap = Paint.Cap.SQUARE
		}

		return backgroundPaint
	}

	private fun createDirectionPath(mapArrow: MapArrow): Path{

		val center = mapArrow.getCoordinates()
		val matrix = Matrix().apply {
			setTranslate(center.x, center.y)
			postRotate(mapArrow.angle.toFloat(), center.x, center.y)
		}

		val arrowHeight = getArrowHeight(mapArrow)
		val arrowScale = getArrowScale(mapArrow)
		val arrowWidth = getArrowWidth(mapArrow)

		val directionPath = buildArrowShape(arrowHeight, arrowScale, arrowWidth)
		directionPath.transform(matrix)

		return directionPath
	}

	fun getArrowBounds(mapArrow: MapArrow): RectF{

		// An empty rect moved to the centre and inset by -padding gives a square with sides of 2 *
		// padding. For example, centre (50, 60) with padding 8 gives (42, 52, 58, 68).
		val bounds = RectF().apply {
			offset(mapArrow.getCoordinates().x, mapArrow.getCoordinates().y)
			inset(-padding, -padding)
		}

		return bounds
	}

	fun createArrow(mapArrow: MapArrow): ArrowOverlay{

		val arrow = ArrowOverlay(
			lineApiId = mapArrow.lineApiId,
			bounds = getArrowBounds(mapArrow),
			outerPath = createDirectionPath(mapArrow),
			outerPaint = createBackgroundPaint(mapArrow),
			innerPath = createArrowPath(mapArrow),
			highlightPaint = createActivePaint(mapArrow),
			normalPaint = createInactivePaint(mapArrow)
		)

		return arrow
	}

	fun getArrowWidth(mapArrow: MapArrow): Float{
		val arrowWidth = if (!mapArrow.isLarge) {
			1.1f * padding
		} else {
			2.1f * padding
		}

		return arrowWidth
	}

	fun getArrowScale(mapArrow: MapArrow): Float {

		val arrowScale = if (!mapArrow.isLarge) {
			1.0f
		} else {
			2.1f
		}

		return arrowScale
	}

	fun getArrowHeight(mapArrow: MapArrow): Float {

		val arrowHeight = if (!mapArrow.isLarge) {
			0.55f * padding
		} else {
			0.7f * padding
		}

		return arrowHeight
	}

}
