package uk.gov.valbelix.tflgo.view.ui.map

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import app.map.ArrowOverlay
import app.map.LineOverlay
import app.map.MapMarker
import app.map.PulseOverlay
import app.map.RiverPath
import app.map.drawing.MapState
import app.map.drawing.StopLayer
import app.map.drawing.CanvasViews
import app.map.render.MapData
import app.map.render.MapStopPoint
import app.map.ZoomLevel
import app.maps.LineClick
import app.maps.findClosestLineClick

/**
 * The drawing surface of the schematic line map. It draws the views built by CanvasViewBuilder
 * (river, lines, arrows, decorations, stops) through one pan and zoom matrix, and reports taps on
 * a stop or a line, empty taps and pans to its [Listener].
 */
class MapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    interface Listener {
        fun onLineSelected(lineId: String)

        /**
         * type is the id of the tapped station within the stop point.
         */
        fun onStopPointSelected(stopPoint: MapStopPoint, type: Int)

        fun onSelectionCleared()

        fun onMapMoved()
    }

    private var listener: Listener? = null

    private var stopLayers: List<StopLayer> = emptyList()
    private var lines: List<LineOverlay> = emptyList()
    private var river: RiverPath? = null
    private var decorations: List<MapMarker> = emptyList()
    private var arrows: List<ArrowOverlay> = emptyList()
    private val pulse = PulseOverlay(context, this)

    /**
     * Map area in canvas pixels; the view keeps its centre inside it.
     */
    private val canvasRect = RectF()

    /**
     * Canvas pixels to view pixels.
     */
    private val mapMatrix = Matrix()
    private val inverse = Matrix()
    private var scale = ZoomLevel.default.scale

    /**
     * Canvas point shown at the view centre; kept when the view changes size.
     */
    private val centre = PointF()
    private var initialized = false
    private var obdeVioMode = false
    private var moved = false

    /**
     * True when a closed or suspended line segment lies in the visible part of the map.
     */
    val disruptedSegmentsOnScreen: Boolean
        get() {
            val visible = visibleRect()
            return lines.any { line ->
                line.active && line.lineSegments.any { segment ->
                    segment.isClosed && RectF().also { segment.path.computeBounds(it, false) }.let { RectF.intersects(it, visible) }
                }
            }
        }

    private val gestures = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean {
            moved = false
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            moveBy(distanceX / scale, distanceY / scale)
            if (!moved) {
                moved = true
                listener?.onMapMoved()
            }
            return true
        }

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            onTap(e.x, e.y)
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            zoomTo(if (scale < ZoomLevel.Ten.scale) ZoomLevel.Ten.scale else ZoomLevel.default.scale, toCanvas(e.x, e.y))
            return true
        }
    })

    private val scaleGestures = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            zoomTo(scale * detector.scaleFactor, toCanvas(detector.focusX, detector.focusY))
            if (!moved) {
                moved = true
                listener?.onMapMoved()
            }
            return true
        }
    })

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    /**
     * Takes the views built for one map data load. The first call centres the map on the data's
     * initial coordinates; later calls keep the current position and zoom.
     */
    fun initialize(canvasViews: CanvasViews, data: MapData) {
        stopLayers = canvasViews.stopPointCanvasViews
        lines.forEach { it.stop() }
        lines = canvasViews.lineCanvasViews
        river = canvasViews.riverCanvasView
        decorations = canvasViews.decorationsCanvasViews
        arrows = canvasViews.arrowCanvasViews
        canvasRect.set(data.canvasRect)

        stopLayers.forEach { it.setMapView(this) }
        lines.forEach { line ->
            line.mapView = this
            line.start()
        }
        if (!initialized) {
            initialized = true
            centre.set(data.initialCoordinates.x.toFloat(), data.initialCoordinates.y.toFloat())
        }
        updateMatrix()
    }

    /**
     * Fades the map in over the given time.
     */
    fun animateIn(duration: Long) {
        alpha = 0f
        animate().alpha(1f).setDuration(duration).start()
    }

    fun centerOnPoint(point: Point) {
        centre.set(point.x.toFloat(), point.y.toFloat())
        updateMatrix()
    }

    /**
     * Shows one station of a stop point as selected, draws only the given lines in colour and
     * centres on the station. The map's visibility flags must be set before this call.
     */
    fun selectStopPoint(stopPoint: MapStopPoint, stationId: Int, lineIds: List<String>) {
        lines.forEach { it.active = lineIds.contains(it.rawLine.apiId) }
        arrows.forEach { it.setHighlighted(lineIds.contains(it.lineApiId)) }
        stopLayers.forEach { layer ->
            if (layer.stopPoint == stopPoint) {
                layer.selectedIndex = stopPoint.stations.indexOfFirst { it.stationId == stationId }.coerceAtLeast(0)
                layer.updateState(MapState.Selected, lineIds)
                layer.animateRadius()
            } else {
                layer.selectedIndex = -1
                layer.updateState(if (layer.stopPoint.visible) MapState.Isolated else MapState.Inactive, lineIds)
            }
        }
        stopPoint.findStation(stationId)?.let { station ->
            centre.set(station.position)
            updateMatrix()
        }
        invalidate()
    }

    /**
     * Draws one line in colour and the rest greyed; zoomOut shows the whole map.
     */
    fun selectLine(lineId: String, zoomOut: Boolean) {
        val lineIds = listOf(lineId)
        lines.forEach { it.active = it.rawLine.apiId == lineId }
        arrows.forEach { it.setHighlighted(it.lineApiId == lineId) }
        stopLayers.forEach { layer ->
            layer.selectedIndex = -1
            layer.updateState(if (layer.stopPoint.visible) MapState.Isolated else MapState.Inactive, lineIds)
        }
        if (zoomOut) {
            zoomTo(ZoomLevel.One.scale, centre)
        }
        invalidate()
    }

    fun clearSelection() {
        lines.forEach { it.active = true }
        arrows.forEach { it.setHighlighted(true) }
        stopLayers.forEach { layer ->
            layer.selectedIndex = -1
            layer.updateState(MapState.Default, emptyList())
        }
        invalidate()
    }

    fun setObdeVioModeEnabled(enabled: Boolean) {
        obdeVioMode = enabled
        invalidate()
    }

    /**
     * Shows the pulsing location marker at a canvas point; zoom also centres on it.
     */
    fun highlightPoint(point: PointF, zoom: Boolean) {
        pulse.setPosition(point)
        pulse.setAnimating(true)
        if (zoom) {
            centre.set(point)
            updateMatrix()
        }
        invalidate()
    }

    fun clearHighlight() {
        pulse.setAnimating(false)
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateMatrix()
    }

    /**
     * The map view leaves its window only when its screen is destroyed, so its lines' halos stop.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        lines.forEach { it.stop() }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleGestures.onTouchEvent(event)
        gestures.onTouchEvent(event)
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!initialized) return
        val saveCount = canvas.save()
        canvas.concat(mapMatrix)
        river?.draw(canvas)
        lines.forEach { it.drawHalos(canvas, obdeVioMode) }
        lines.forEach { it.drawLines(canvas, obdeVioMode) }
        arrows.forEach { it.draw(canvas) }
        decorations.forEach { it.draw(canvas) }
        stopLayers.forEach { it.draw(canvas, obdeVioMode) }
        pulse.drawPulse(canvas)
        canvas.restoreToCount(saveCount)
    }

    /**
     * A stop under the finger wins over a line; a tap on neither clears the selection.
     */
    private fun onTap(x: Float, y: Float) {
        val point = toCanvas(x, y)
        for (layer in stopLayers.asReversed()) {
            val index = layer.findStopIndexAt(point.x, point.y)
            if (index >= 0) {
                listener?.onStopPointSelected(layer.stopPoint, layer.stopPoint.stations[index].stationId)
                return
            }
        }
        val half = LineClick.DEFAULT_SIZE * resources.displayMetrics.density / scale
        val clickArea = RectF(point.x - half, point.y - half, point.x + half, point.y + half)
        val lineClick = lines
            .map { LineClick(it, it.findNearestDistance(clickArea)) }
            .findClosestLineClick()
        if (lineClick != null) {
            listener?.onLineSelected(lineClick.line.rawLine.apiId)
        } else {
            listener?.onSelectionCleared()
        }
    }

    private fun moveBy(dx: Float, dy: Float) {
        centre.offset(dx, dy)
        updateMatrix()
    }

    /**
     * Zooms between the smallest and largest zoom levels, keeping the focus point under the
     * finger.
     */
    private fun zoomTo(newScale: Float, focus: PointF) {
        val clamped = newScale.coerceIn(ZoomLevel.One.scale, ZoomLevel.Ten.scale)
        val ratio = scale / clamped
        centre.set(focus.x + (centre.x - focus.x) * ratio, focus.y + (centre.y - focus.y) * ratio)
        scale = clamped
        updateMatrix()
    }

    private fun updateMatrix() {
        if (!canvasRect.isEmpty) {
            centre.x = centre.x.coerceIn(canvasRect.left, canvasRect.right)
            centre.y = centre.y.coerceIn(canvasRect.top, canvasRect.bottom)
        }
        mapMatrix.reset()
        mapMatrix.postTranslate(-centre.x, -centre.y)
        mapMatrix.postScale(scale, scale)
        mapMatrix.postTranslate(width / 2f, height / 2f)
        mapMatrix.invert(inverse)
        invalidate()
    }

    private fun toCanvas(x: Float, y: Float): PointF {
        val points = floatArrayOf(x, y)
        inverse.mapPoints(points)
        return PointF(points[0], points[1])
    }

    private fun visibleRect(): RectF {
        val rect = RectF(0f, 0f, width.toFloat(), height.toFloat())
        inverse.mapRect(rect)
        return rect
    }
}
