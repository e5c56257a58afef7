/*
 * StopLayer draws one stop point's labels, OSI links, dumbbells, interchange markers, ticks and
 * icons onto a Canvas, and maps a touch back to one of its stations. At construction it works out
 * two sets of drawing and touch bounds, one for the normal view and one for the inverted (obdeVio)
 * view, and draw and findStopIndexAt choose between them by the inverted flag. updateState pushes
 * visibility and selection onto the child renderers and, in Isolated state, splits interchanges
 * and dumbbells into the groups that draw then layers separately. setMapView must run before
 * animateRadius, because every animation frame invalidates through mapView.
 */
package app.map.drawing

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import androidx.core.content.ContextCompat
import app.linestatus.colors.MapGeometry
import app.map.render.MapStation
import app.map.render.MapStopPoint
import app.map.ZoomLevel
import app.res.ColorRes
import app.res.DimenRes
import app.ui.StrokeStyle
import kotlin.math.abs
import uk.gov.valbelix.tflgo.entities.disruptions.AffectedStop
import uk.gov.valbelix.tflgo.entities.disruptions.isInsideGrayLine
import uk.gov.valbelix.tflgo.view.ui.map.MapView

/**
 * The child renderers come in already built; this class only filters them, orders them and toggles
 * their flags, and it reads their bounds once at construction.
 */
class StopLayer(
    context: Context,
    val stopPoint: MapStopPoint,
    private val enabled: Boolean,
    val labelViews: List<StationLabel>,
    private val stations: List<MapStation>,
    private val interchangeCanvasViews: List<StopPointMarker>,
    private val dumbbellCanvasViews: List<PathRenderer>,
    private val osiCanvasViews: List<DashedLineRenderer>,
    private val tickCanvasViews: List<LinePathRenderer>,
    private val stationPositions: List<PointF>,
    private val iconCanvasViews: List<StationMarker>,
    private val lineColor: Int,
    private val affectedStopsBySuspendedSegments: List<AffectedStop>
) {
    /**
     * Extra labels that updateState animates along with labelViews; they are not drawn here and
     * are not counted in the bounds.
     */
    var extraLayers: List<StationLabel>? = null
    /**
     * Read by draw, drawSelectedMarker and the icons while state is Selected; it stays -1 until a
     * caller sets it.
     */
    var selectedIndex: Int = -1
    /**
     * Only updateState changes this, and that method fills the isolated partitions in the same
     * call that sets Isolated.
     */
    var state: MapState = MapState.Default
        private set
    var zoomLevel: ZoomLevel = ZoomLevel.default

    /**
     * Resource dimensions in pixels, read once; dotRadius is also the end value of the fill
     * animation.
     */
    private val strokeWidth = context.resources.getDimension(DimenRes.stopMarkerStrokeWidth)
    private val dotRadius = context.resources.getDimension(DimenRes.stopMarkerDotRadius)
    private val outerRadius = context.resources.getDimension(DimenRes.stopMarkerOuterRadius)
    private val innerRadius = context.resources.getDimension(DimenRes.stopMarkerInnerRadius)
    private val gapWidth = context.resources.getDimension(DimenRes.stopMarkerGap)
    private val grayColor = ContextCompat.getColor(context, ColorRes.stopMarkerGray)
    private val highlightColor = ContextCompat.getColor(context, ColorRes.stopMarkerHighlight)

    /**
     * Ring paints for the selected marker, chosen by drawSelectedMarker: black, the line colour or
     * gray.
     */
    private val strokeBlackPaint = StrokeStyle(true, Paint.Style.STROKE, strokeWidth, Color.BLACK)
    private val strokeLinePaint = StrokeStyle(true, Paint.Style.STROKE, strokeWidth, lineColor)
    private val strokeGrayPaint = StrokeStyle(true, Paint.Style.STROKE, strokeWidth, grayColor)
    private val whitePaint = StrokeStyle(Color.WHITE)
    private val strokeHighlightPaint = StrokeStyle(highlightColor)

    /**
     * Dot paints in the same three colours, so drawSelectedMarker always pairs each ring colour
     * with its matching dot.
     */
    private val fillBlackPaint = StrokeStyle(true, Paint.Style.FILL, dotRadius, Color.BLACK)
    private val fillLinePaint = StrokeStyle(true, Paint.Style.FILL, dotRadius, lineColor)
    private val fillGrayPaint = StrokeStyle(true, Paint.Style.FILL, dotRadius, grayColor)

    /**
     * Set through setMapView; an animation frame that arrives before that call would throw on this
     * lateinit.
     */
    private lateinit var mapView: MapView

    /**
     * All four are assigned by updateBounds during init, so they are ready before the first draw
     * or touch test.
     */
    lateinit var drawingBounds: RectF
    lateinit var touchBounds: List<RectF>
    lateinit var obdeVioDrawingBounds: RectF
    lateinit var obdeVioTouchBounds: List<RectF>

    /**
     * Starts at 0, so the selected dot is not visible until animateRadius grows it.
     */
    private var animatedRadius = 0f
    /**
     * Last value passed to draw; findStopIndexAt reuses it so touches match what was last drawn.
     */
    private var inverted = false
    /**
     * Assigned only in the Isolated branch of updateState; draw reads them only in Isolated state,
     * which that same call sets.
     */
    private lateinit var isolatedInterchanges: List<StopPointMarker>
    private lateinit var isolatedDumbbells: List<PathRenderer>
    private lateinit var nonIsolatedInterchanges: List<StopPointMarker>
    private lateinit var nonIsolatedDumbbells: List<PathRenderer>

    /**
     * Bounds are computed once from the children's flags at this point; later flag changes in
     * updateState do not recompute them.
     */
    init {
        updateBounds()
    }

    /**
     * Stores the current animated radius and asks for a redraw on the next frame, so
     * drawSelectedMarker paints the new size.
     */
    private fun onAnimationUpdate(stopLayer: StopLayer, animation: ValueAnimator) {
        stopLayer.animatedRadius = animation.animatedValue as kotlin.Float
        stopLayer.mapView.postInvalidateOnAnimation()
    }

    private fun updateBounds() {
        updateBoundsFor(true)
        updateBoundsFor(false)
    }

    /**
     * Each category's rect is the union of its children that pass the filter; with filterObdeVio
     * true the second flag of each pair is used. RectF.union ignores empty rects, so a category
     * with no passing children stays at (0,0,0,0). The touch list always holds six rects, one per
     * category, each inset by gapWidth.
     */
    private fun updateBoundsFor(filterObdeVio: Boolean) {
        val totalRect = RectF()

        val labelRect = RectF()
        labelViews.filter { if (filterObdeVio) it.active else it.visible }.forEach { labelRect.union(it.rect) }
        totalRect.union(labelRect)

        val osiRect = RectF()
        osiCanvasViews.filter { if (filterObdeVio) it.isSecondVisible else it.isFirstVisible }.forEach { osiRect.union(it.bounds) }
        totalRect.union(osiRect)

        val dumbbellRect = RectF()
        dumbbellCanvasViews.filter { if (filterObdeVio) it.hasSecondary else it.hasPrimary }.forEach { dumbbellRect.union(it.getBounds()) }
        totalRect.union(dumbbellRect)

        val tickRect = RectF()
        tickCanvasViews.filter { if (filterObdeVio) it.secondaryVisible else it.visible }.forEach { tickRect.union(it.bounds) }
        totalRect.union(tickRect)

        val interchangeRect = RectF()
        interchangeCanvasViews.filter { if (filterObdeVio) it.visible else it.interchange }.forEach { interchangeRect.union(it.getBounds()) }
        totalRect.union(interchangeRect)

        val iconRect = RectF()
        iconCanvasViews.filter { if (filterObdeVio) it.hasObdeVioIcon else it.drawn }.forEach { iconRect.union(it.bounds) }
        totalRect.union(iconRect)

        val geom = MapGeometry
        val touchBoundList = listOf(
            with(geom) { labelRect.insetRect(gapWidth) },
            with(geom) { osiRect.insetRect(gapWidth) },
            with(geom) { dumbbellRect.insetRect(gapWidth) },
            with(geom) { tickRect.insetRect(gapWidth) },
            with(geom) { interchangeRect.insetRect(gapWidth) },
            with(geom) { iconRect.insetRect(gapWidth) }
        )

        // false writes the normal pair and true writes the obdeVio pair, which draw and
        // findStopIndexAt later pick by inverted.
        if (!filterObdeVio) {
            drawingBounds = totalRect
            touchBounds = touchBoundList
        } else {
            obdeVioDrawingBounds = totalRect
            obdeVioTouchBounds = touchBoundList
        }
    }

    private fun drawSelectedMarker(
        canvas: Canvas,
        point: PointF,
        inverted: Boolean,
        hasTicks: Boolean,
        insideGrayLine: Boolean
    ) {
        // The label counts as shown when every station label is hidden or the station matching
        // selectedIndex has its label shown.
        val hasOccludedLabels = stopPoint.allStationsLabelHidden()
        val selStation = stopPoint.stations.firstOrNull { it.stationId == selectedIndex }
        
        val isSelectedShown = hasOccludedLabels || (selStation != null && selStation.labelShown)
        val isFaint = (selStation?.dimmed ?: false)
        // Strong when every station is emphasized, or else when the matched station is; with no
        // match it is false.
        val isStrong = if (stopPoint.allStationsEmphasized()) true else (selStation?.emphasized ?: false)
        val hasDigital = stopPoint.stations.any { it.rawStation.lineDirectionArrowAngle != null }

        val requiresHalo = isSelectedShown || isFaint

        // The first matching case wins. Example: not in a gray line, not faint, not strong, not
        // shown, inverted true gives the gray ring and the gray dot.
        val outerStroke = when {
            insideGrayLine -> strokeBlackPaint
            isFaint -> strokeLinePaint
            isStrong -> strokeBlackPaint
            isSelectedShown -> strokeBlackPaint
            inverted -> strokeGrayPaint
            hasDigital -> strokeBlackPaint
            else -> strokeBlackPaint
        }

        val fillStroke = when {
            insideGrayLine -> fillBlackPaint
            isFaint -> fillLinePaint
            isStrong -> fillBlackPaint
            isSelectedShown -> fillBlackPaint
            inverted -> fillGrayPaint
            hasDigital -> fillBlackPaint
            else -> fillBlackPaint
        }

        // The inner ring uses the highlight colour only when the label is shown and the station is
        // neither faint nor strong; otherwise it is white.
        val middleStroke = if (isSelectedShown && !isFaint && !isStrong) strokeHighlightPaint else whitePaint

        // The two rings are drawn only when at least one condition holds; otherwise only the dot
        // is drawn, at the current animated radius.
        if (inverted || hasTicks || requiresHalo || isStrong || hasDigital || insideGrayLine) {
            canvas.drawCircle(point.x, point.y, outerRadius, outerStroke)
            canvas.drawCircle(point.x, point.y, innerRadius, middleStroke)
        }
        canvas.drawCircle(point.x, point.y, animatedRadius, fillStroke)
    }

    /**
     * Grows the dot from 0 to dotRadius over 150 ms, one frame at a time through
     * onAnimationUpdate.
     */
    fun animateRadius() {
        val animator = ValueAnimator.ofFloat(0f, dotRadius)
        animator.duration = 150
        animator.addUpdateListener { onAnimationUpdate(this, it) }
        animator.start()
    }

    /**
     * quickReject with AA edges skips the whole stop when its bounds for this mode are off screen.
     * Layers go from labels and OSI up to icons on top.
     */
    fun draw(canvas: Canvas, inverted: Boolean) {
        this.inverted = inverted
        if (canvas.quickReject(if (!inverted) drawingBounds else obdeVioDrawingBounds, Canvas.EdgeType.AA)) {
            return
        }

        for (label in labelViews) {
            label.draw(canvas, inverted)
        }
        for (osi in osiCanvasViews) {
            osi.draw(canvas, inverted)
        }
        
        // For each highlight group a halo is drawn before its dumbbells and markers, so
        // highlighted markers sit under the halos of the plain ones drawn after them.
        if (state != MapState.Isolated) {
            // Normal iteration
            interchangeCanvasViews.filter { it.highlighted }.forEach { it.drawHalo(canvas, inverted) }
            dumbbellCanvasViews.filter { it.isInverted }.drawAll(canvas, inverted)
            interchangeCanvasViews.filter { it.highlighted }.forEach { it.draw(canvas, inverted) }
            interchangeCanvasViews.filter { !it.highlighted }.forEach { it.drawHalo(canvas, inverted) }
            dumbbellCanvasViews.filter { !it.isInverted }.drawAll(canvas, inverted)
            interchangeCanvasViews.filter { !it.highlighted }.forEach { it.draw(canvas, inverted) }
        } else {
            // Isolated ordering
            nonIsolatedInterchanges.filter { it.highlighted }.forEach { it.drawHalo(canvas, inverted) }
            nonIsolatedDumbbells.filter { it.isInverted }.drawAll(canvas, inverted)
            nonIsolatedInterchanges.filter { it.highlighted }.forEach { it.draw(canvas, inverted) }
            isolatedInterchanges.filter { it.highlighted }.forEach { it.drawHalo(canvas, inverted) }
            isolatedDumbbells.filter { it.isInverted }.drawAll(canvas, inverted)
            isolatedInterchanges.filter { it.highlighted }.forEach { it.draw(canvas, inverted) }
            nonIsolatedInterchanges.filter { !it.highlighted }.forEach { it.drawHalo(canvas, inverted) }
            nonIsolatedDumbbells.filter { !it.isInverted }.drawAll(canvas, inverted)
            nonIsolatedInterchanges.filter { !it.highlighted }.forEach { it.draw(canvas, inverted) }
            isolatedInterchanges.filter { !it.highlighted }.forEach { it.drawHalo(canvas, inverted) }
            isolatedDumbbells.filter { !it.isInverted }.drawAll(canvas, inverted)
            isolatedInterchanges.filter { !it.highlighted }.forEach { it.draw(canvas, inverted) }
        }

        // In Selected state the selected marker replaces the ticks; hasTicks only reports whether
        // any tick renderers exist.
        if (state == MapState.Selected) {
            val point = stationPositions[selectedIndex]
            val inSel = affectedStopsBySuspendedSegments.isInsideGrayLine(stopPoint.stopPointId, selectedIndex)
            drawSelectedMarker(canvas, point, inverted, tickCanvasViews.isNotEmpty(), inSel)
        } else {
            for (tick in tickCanvasViews) {
                tick.draw(canvas, inverted)
            }
        }

        // Icons are drawn last and get the selection state and index so each can style itself.
        for (icon in iconCanvasViews) {
            icon.draw(canvas, state == MapState.Selected, selectedIndex, inverted)
        }
    }

    /**
     * Labels get the same view so they can use it too.
     */
    fun setMapView(mapView: MapView) {
        this.mapView = mapView
        for (label in labelViews) {
            label.mapView = mapView
        }
    }

    /**
     * Returns the index in stations of the valid station nearest to the point, or -1. Distance is
     * |dx|+|dy|. Example: a touch at (10,10) with stations at (12,15), distance 7, and (8,9),
     * distance 3, picks the second. On a tie the earlier station wins because the comparison is
     * strict.
     */
    fun findStopIndexAt(x: Float, y: Float): Int {
        val checks = if (!inverted) touchBounds else obdeVioTouchBounds
        // A stop that is not boardable never reports a hit.
        if (!stopPoint.boardable) return -1

        // The first touch rect that contains the point decides the result; later rects are not
        // checked.
        for (bound in checks) {
            if (bound.contains(x, y)) {
                val validStations = stations.filter {
                    (it.hasNormalLines && !inverted) || (it.hasObdeVioLines && inverted)
                }
                
                var nearest: MapStation? = null
                var minDist = 0f
                for (station in validStations) {
                    val dist = abs(station.position.x - x) + abs(station.position.y - y)
                    if (nearest == null || minDist > dist) {
                        nearest = station
                        minDist = dist
                    }
                }
                // With no valid station, nearest stays null and indexOf returns -1.
                return stations.indexOf(nearest)
            }
        }
        return -1
    }

    /**
     * Sets the selection flags on the interchange, icon and dumbbell renderers from their model's
     * visibility first, then applies the tick and OSI rules for the new state.
     */
    fun updateState(state: MapState, isolatedLines: List<String>) {
        this.state = state
        for (label in labelViews) {
            // Every label follows the stop point's visibility, not that of its own station.
            label.setAnimating(stopPoint.visible)
        }
        extraLayers?.let { layers ->
            for (label in layers) {
                label.setAnimating(stopPoint.visible)
            }
        }
        for (interchangeMark in interchangeCanvasViews) {
            interchangeMark.selected = interchangeMark.station.visible
        }
        for (iconMark in iconCanvasViews) {
            iconMark.selected = iconMark.station.visible
        }
        for (dumbbellMark in dumbbellCanvasViews) {
            dumbbellMark.isSelected = dumbbellMark.dumbbell.visible
        }

        when (state) {
            // Default selects every tick and is the only state that sets the OSI inverted flag to
            // true.
            MapState.Default -> {
                for (tickMark in tickCanvasViews) {
                    tickMark.setSelected(true)
                }
                for (osiMark in osiCanvasViews) {
                    osiMark.inverted = true
                }
            }
            MapState.Selected -> {
                for (osiMark in osiCanvasViews) {
                    osiMark.inverted = false
                }
            }
            // Ticks stay selected only for lines in isolatedLines. The partitions use the selected
            // flags set above in this call, so that loop must stay before them.
            MapState.Isolated -> {
                for (tickMark in tickCanvasViews) {
                    tickMark.setSelected(isolatedLines.contains(tickMark.lineId))
                }
                for (osiMark in osiCanvasViews) {
                    osiMark.inverted = false
                }
                val interSel = interchangeCanvasViews.partition { it.selected }
                isolatedInterchanges = interSel.first
                nonIsolatedInterchanges = interSel.second

                val dumbSel = dumbbellCanvasViews.partition { it.isSelected }
                isolatedDumbbells = dumbSel.first
                nonIsolatedDumbbells = dumbSel.second
            }
            MapState.Inactive -> {
                for (tickMark in tickCanvasViews) {
                    tickMark.setSelected(false)
                }
                for (osiMark in osiCanvasViews) {
                    osiMark.inverted = false
                }
            }
            else -> {}
        }
    }

    companion object
}
