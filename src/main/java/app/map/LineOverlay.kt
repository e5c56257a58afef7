/*
 * Builds the paints for one map line from its keyline style and draws the line's segments on a
 * canvas, one layer-depth group at a time. The init block creates the two halo paints and then
 * fills parallel lists of solid, inactive and light paints, plus white centre and dash paints for
 * some styles. drawLines picks among these lists for each segment from the active and highlighted
 * flags and the segment's closed and inaccessible state. drawHalos merges the segments marked for
 * halos into two paths and strokes them with the halo paints, whose width and alpha an infinite
 * animator set changes between start and stop; mapView must be set before any animation runs.
 */
package app.map

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.view.animation.LinearInterpolator
import androidx.core.graphics.ColorUtils
import logging.Logger2
import app.map.render.MapHalosSegment
import app.map.render.MapLineSegment
import app.res.DimenRes
import app.ui.StrokeStyle
import java.util.Locale
import uk.gov.valbelix.tflgo.model.enums.UiLineProperties
import uk.gov.valbelix.tflgo.model.response.map.line.RawLine
import uk.gov.valbelix.tflgo.view.ui.map.MapView

/**
 * dimmed doubles the starting halo widths, gives the halo colour alpha 127 and keeps start from
 * ever launching the halo animation.
 */
class LineOverlay(
    private val context: Context,
    val rawLine: RawLine,
    val lineSegments: List<MapLineSegment>,
    private val lineSegmentsObdeVio: List<MapLineSegment>,
    private val dimmed: Boolean,
) {
    /**
     * When false and not highlighted, every segment is drawn with the greyscale inactive paints,
     * and drawHalos collects nothing.
     */
    var active = true
    /**
     * Takes precedence over active in drawLines, where closed segments switch to the light paints;
     * in drawHalos it sends halos-and-large segments into the normal halo path.
     */
    var highlighted = false
    /**
     * Every stroke width, dash interval and halo animation range is a multiple of this dimension;
     * for example, a triple line's inner stroke is baseWidth / 5.
     */
    private val baseWidth = context.resources.getDimension(DimenRes.lineWidth)

    /**
     * The paint lists are parallel by index: drawLines reads inactivePaints[i] and lightPaints[i]
     * for each index of solidPaints, so every build method adds to all three in the same order.
     */
    private val solidPaints = mutableListOf<Paint>()
    /**
     * Filled only for DOUBLE lines, together with the inactive and light halo lists at the same
     * indices; for other styles the second pass of drawLines draws only dashes.
     */
    private val solidHaloPaints = mutableListOf<Paint>()
    private val inactivePaints = mutableListOf<Paint>()
    private val inactiveHaloPaints = mutableListOf<Paint>()
    private val lightPaints = mutableListOf<Paint>()
    private val lightHaloPaints = mutableListOf<Paint>()

    /**
     * Filled only by buildSingleLine when the raw line has dash parameters; these paints are drawn
     * over dashed segments after the other strokes.
     */
    private val dashPaints = mutableListOf<Paint>()

    // Segments grouped by layer depth
    private val singleSegmentGroups = lineSegments.groupBy { it.layerDepth }.toList()
    /**
     * Same grouping for the obdeVio segment set, and drawLines chooses between the two from its
     * argument. groupBy keeps first-seen key order, so layers draw in the order their first
     * segment appears, not sorted by depth.
     */
    private val obdeVioSegmentGroups =
        lineSegmentsObdeVio.groupBy { it.layerDepth }.toList()
    /**
     * Guards start, so that repeated calls launch only one halo animation set.
     */
    private var animationStarted = false
    /**
     * Kept so stop can cancel it; it stays null until start runs on an overlay that is not dimmed.
     */
    private var haloAnimation: AnimatorSet? = null

    /**
     * Applies the pulse animator's current value as the paint's stroke width and schedules a map
     * redraw.
     */
    private fun updatePulseWidth(paintToAnimate: Paint, overlay: LineOverlay, animator: ValueAnimator) {
        paintToAnimate.strokeWidth = animator.animatedValue as Float
        overlay.mapView.postInvalidateOnAnimation()
    }

    companion object {

        private val LINEAR_INTERPOLATOR = LinearInterpolator()
    }

    /**
     * lateinit because createHaloPaints assigns both from the init block, before drawHalos or the
     * halo animators read them.
     */
    private lateinit var haloPaint: Paint
    private lateinit var haloBiggerPaint: Paint

    /**
     * createHaloPaints needs baseWidth, which is declared above and so is already set. A keyline
     * style other than DOUBLE, TRIPLE or SINGLE (case-insensitive) builds no line paints, so
     * drawLines and drawHalos draw nothing for that line.
     */
    init {
        createHaloPaints()
        when (rawLine.keylineStyle.uppercase(Locale.ROOT)) {
            "DOUBLE" -> buildDoubleLine()
            "TRIPLE" -> buildTripleLine()
            "SINGLE" -> buildSingleLine()
        }
    }

    /**
     * Must be assigned before start or startPulse, because every animator update calls
     * postInvalidateOnAnimation on it, and reading it unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mapView: MapView

    /**
     * Runs three infinite, reversing animators together. haloPaint goes from baseWidth to three
     * times that width, haloBiggerPaint goes to four times, and both paints' alpha moves between
     * the start and end percentages the halos factory gives for this line. The set's 2000 ms
     * duration applies to each child, so each one takes 2 s to go out and 2 s to come back, at a
     * linear rate.
     */
    private fun startHaloAnimation() {

        val animatorHaloStroke =
            ValueAnimator.ofFloat(baseWidth, baseWidth * 3).apply {
                addUpdateListener { animator -> updateHaloWidth(this@LineOverlay, animator) }
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.REVERSE
            }

        val animatorHaloBigger =
            ValueAnimator.ofFloat(baseWidth, baseWidth * 4f).apply {
                addUpdateListener { animator ->
                    updateHaloBiggerWidth(
                        this@LineOverlay,
                        animator
                    )
                }
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.REVERSE
            }

        // Both ends come from the same factory lookup for this line's id, and each is converted
        // from a percentage to a 0-255 alpha.
        val animatorBackgroundColor =
            ValueAnimator.ofInt(
                toAlpha(MapHalosSegment.HalosSegmentFactory.sizeForLine(rawLine.apiId).startAlphaPercent),
                toAlpha(MapHalosSegment.HalosSegmentFactory.sizeForLine(rawLine.apiId).endAlphaPercent)
            ).apply {
                addUpdateListener { animator ->
                    updateHaloColor(this@LineOverlay, animator)
                }
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.REVERSE
            }


        haloAnimation = AnimatorSet().apply {
            playTogether(
                animatorHaloStroke,
                animatorHaloBigger,
                animatorBackgroundColor
            )
            duration = 2000
            interpolator = LINEAR_INTERPOLATOR
            start()
        }
    }

    private fun updateHaloWidth(overlay: LineOverlay, animator: ValueAnimator) {
        overlay.haloPaint.strokeWidth = animator.animatedValue as Float
        overlay.mapView.postInvalidateOnAnimation()
    }

    private fun updateHaloBiggerWidth(overlay: LineOverlay, animator: ValueAnimator) {
        overlay.haloBiggerPaint.strokeWidth = animator.animatedValue as Float
        overlay.mapView.postInvalidateOnAnimation()
    }

    /**
     * Only the alpha changes and each paint keeps its RGB, so the line colour set in
     * createHaloPaints stays while the halo fades in and out.
     */
    private fun updateHaloColor(overlay: LineOverlay, animator: ValueAnimator) {
        val alpha = animator.animatedValue as Int
        overlay.haloPaint.color =
            ColorUtils.setAlphaComponent(overlay.haloPaint.color, alpha)
        overlay.haloBiggerPaint.color =
            ColorUtils.setAlphaComponent(overlay.haloBiggerPaint.color, alpha)
        overlay.mapView.postInvalidateOnAnimation()
    }


    /**
     * Integer percentage-to-alpha conversion with clamping: 50 gives 12750 / 100 = 127, 150 gives
     * 382 and is clamped to 255, and -10 gives -25 and is clamped to 0.
     */
    private fun toAlpha(percent: Int): Int {
        return ((255 * percent) / 100).coerceAtMost(255).coerceAtLeast(0)
    }

    /**
     * A coloured stroke with a white stroke of about 0.3 of its width on top. The same white paint
     * goes into all three halo lists, so only the outer stroke changes colour with state.
     */
    private fun buildDoubleLine() {
        val lineProps = UiLineProperties.fromId(rawLine.apiId)
        // Solid line
        val solid = StrokeStyle(
            isAntiAlias = true,
            style = Paint.Style.STROKE,
            strokeWidth = baseWidth,
            color = context.getColor(lineProps.lineColour)
        )
        solidPaints.add(solid)

        // White centre line
        val halo = StrokeStyle(
            isAntiAlias = true,
            style = Paint.Style.STROKE,
            strokeWidth = baseWidth / 3.3f,
            color = Color.WHITE
        )
        solidHaloPaints.add(halo)

        // Inactive
        val inactive = Paint(solid).apply { color = context.getColor(lineProps.greyScaleColour) }
        inactivePaints.add(inactive)
        inactiveHaloPaints.add(halo)

        // Light colour, used while highlighted
        val light = Paint(solid).apply { color = context.getColor(lineProps.lightLineColour) }
        lightPaints.add(light)
        lightHaloPaints.add(halo)
    }

    /**
     * When dimmed, the line colour gets alpha 127 and the widths start at 4 and 8 times baseWidth
     * instead of 2 and 4. Round caps give each stroked halo path rounded ends.
     */
    private fun createHaloPaints() {
        val lineProperties = UiLineProperties.fromId(rawLine.apiId)
        val defaultColor =
            context.getColor(lineProperties.lineColour).run {
                if (dimmed) ColorUtils.setAlphaComponent(this, 127)
                else this
            }
        haloPaint = StrokeStyle(
            isAntiAlias = true,
            style = Paint.Style.STROKE,
            strokeWidth = baseWidth * (if (dimmed) 4f else 2f),
            color = defaultColor
        ).apply { strokeCap = Paint.Cap.ROUND }
        haloBiggerPaint = StrokeStyle(
            isAntiAlias = true,
            style = Paint.Style.STROKE,
            strokeWidth = baseWidth * (if (dimmed) 8 else 4),
            color = defaultColor
        ).apply { strokeCap = Paint.Cap.ROUND }
    }

    /**
     * One coloured stroke with its inactive and light variants. No halo paints are added, so the
     * second pass of drawLines draws only dashes for this style.
     */
    private fun buildSingleLine() {
        val lineProps = UiLineProperties.fromId(rawLine.apiId)

        // Solid line
        val solid = StrokeStyle(
            isAntiAlias = true,
            style = Paint.Style.STROKE,
            strokeWidth = baseWidth,
            color = context.getColor(lineProps.lineColour)
        )
        solidPaints.add(solid)

        // Inactive
        val inactive = Paint(solid).apply { color = context.getColor(lineProps.greyScaleColour) }
        inactivePaints.add(inactive)

        // Light colour, used while highlighted
        val light = Paint(solid).apply { color = context.getColor(lineProps.lightLineColour) }
        lightPaints.add(light)

        // Dashed line
        rawLine.dashParameters?.let { dashParams ->
            val dash = StrokeStyle(
                isAntiAlias = true,
                style = Paint.Style.STROKE,
                strokeWidth = baseWidth * dashParams.widthRatio,
                color = Color.WHITE
            ).apply {
                // Each pattern entry is scaled by baseWidth; for example, a pattern of 1 and 0.5
                // with a baseWidth of 10 gives 10 on and 5 off. The phase of 2 shifts where the
                // pattern starts along the path.
                val intervals =
                    dashParams.pattern.map { it * baseWidth }.toFloatArray()
                pathEffect = DashPathEffect(intervals, 2f)
            }
            dashPaints.add(dash)
        }
    }

    /**
     * Three strokes drawn in list order: the coloured outer stroke at full width, a white band at
     * 0.6 of it, and a coloured core at a fifth of it. The white band goes unchanged into the
     * inactive and light lists, which keeps their indices aligned with solidPaints.
     */
    private fun buildTripleLine() {
        val lineProps = UiLineProperties.fromId(rawLine.apiId)
        // Outer line
        val outer = StrokeStyle(
            isAntiAlias = true,
            style = Paint.Style.STROKE,
            strokeWidth = baseWidth,
            color = context.getColor(lineProps.lineColour)
        )
        // Inner halo
        val halo = StrokeStyle(
            isAntiAlias = true,
            style = Paint.Style.STROKE,
            strokeWidth = baseWidth * 0.6f,
            color = Color.WHITE
        )
        // Inner thin line
        val inner = StrokeStyle(
            isAntiAlias = true,
            style = Paint.Style.STROKE,
            strokeWidth = baseWidth / 5f,
            color = context.getColor(lineProps.lineColour)
        )

        solidPaints.add(outer)
        solidPaints.add(halo)
        solidPaints.add(inner)

        // Inactive versions
        val inactiveOuter =
            Paint(outer).apply { color = context.getColor(lineProps.greyScaleColour) }
        val inactiveInner =
            Paint(inner).apply { color = context.getColor(lineProps.greyScaleColour) }

        inactivePaints.add(inactiveOuter)
        inactivePaints.add(halo)
        inactivePaints.add(inactiveInner)

        // Light colour, used while highlighted
        val lightOuter =
            Paint(outer).apply {
                color = context.getColor(lineProps.lightLineColour)
            }
        val lightInner =
            Paint(inner).apply {
                color = context.getColor(lineProps.lightLineColour)
            }

        lightPaints.add(lightOuter)
        lightPaints.add(halo)
        lightPaints.add(lightInner)
    }

    /**
     * Animates only the first solid paint's width from baseWidth to 1.2 times that width and back,
     * once, with the animator's default duration and interpolator. Nothing happens when no solid
     * paints were built.
     */
    fun startPulse() {

        val animator = if (solidPaints.isEmpty()) null else {
            ValueAnimator.ofFloat(
                baseWidth,
                baseWidth * 1.2f,
                baseWidth,
            ).apply {
                addUpdateListener { animator ->
                    updatePulseWidth(solidPaints.first(), this@LineOverlay, animator)
                }
            }
        }
        animator?.start()
    }

    /**
     * Dimmed overlays never animate their halos; for any other overlay the halo animation starts
     * at most once.
     */
    fun start() {
        if (dimmed) return
        if (!animationStarted) {
            startHaloAnimation()
            animationStarted = true
        }
    }

    /**
     * Cancels the infinite halo animation of an overlay that the map no longer draws.
     */
    fun stop() {
        haloAnimation?.cancel()
    }

    /**
     * Returns the smallest positive distance over all segments. Null, zero (the segment's bounds
     * miss the click area) and negative distances are skipped, and -1 means no segment matched.
     */
    fun findNearestDistance(clickArea: RectF): Float {
        // Emit candidate positives and take the smallest (strict >0). If nothing found, return -1 as sentinel.
        return lineSegments.asSequence()
            .mapNotNull { it.distanceTo(clickArea) }
            .filter { it > 0f }
            .minOrNull() ?: -1f
    }


    /**
     * For each layer group, every segment is first drawn with the solid-family paints, then with
     * the halo-family paints and dashes. So within a layer the white centres lie over all the
     * coloured strokes, and the next layer then draws over both. With obdeVio false, or for an
     * open and accessible segment, highlighted wins over active. Otherwise the segment gets the
     * light paint when highlighted and the inactive paint in every other case.
     */
    fun drawLines(canvas: Canvas, obdeVio: Boolean) {
        // Draw solid lines
        (if (obdeVio) obdeVioSegmentGroups else singleSegmentGroups).forEach { (_, segmentsInLayer) ->
            segmentsInLayer.forEach { segment ->
                val path = segment.path
                // Draw paints
                solidPaints.forEachIndexed { i, _ ->
                    if (!obdeVio || (!segment.isClosed && !segment.isInaccessible)) {
                        // For example, a closed segment gets lightPaints[i] when highlighted, and
                        // inactivePaints[i] when active but not highlighted. An open segment gets
                        // solidPaints[i] in both cases.
                        if (highlighted) {
                            canvas.drawPath(
                                path,
                                if (segment.isClosed) lightPaints[i] else solidPaints[i]
                            )
                        } else if (active) {
                            canvas.drawPath(
                                path,
                                if (segment.isClosed) inactivePaints[i] else solidPaints[i]
                            )
                        } else {
                            canvas.drawPath(path, inactivePaints[i])
                        }

                    } else if (highlighted) {
                        // Reached only with obdeVio true for a closed or inaccessible segment,
                        // which is drawn without line colour unless it is highlighted.
                        canvas.drawPath(path, lightPaints[i])
                    } else {
                        canvas.drawPath(path, inactivePaints[i])
                    }


                }
            }

            // Second pass over the same layer, using the halo lists, which have entries only for
            // DOUBLE lines.
            segmentsInLayer.forEach { segment ->
                val path = segment.path
                // Draw paints
                solidHaloPaints.forEachIndexed { i, _ ->
                    if (!obdeVio || (!segment.isClosed && !segment.isInaccessible)) {
                        if (highlighted) {
                            canvas.drawPath(
                                path,
                                if (segment.isClosed) lightHaloPaints[i] else solidHaloPaints[i]
                            )
                        } else if (active) {
                            canvas.drawPath(
                                path,
                                if (segment.isClosed) inactiveHaloPaints[i] else solidHaloPaints[i]
                            )
                        } else {
                            canvas.drawPath(path, inactiveHaloPaints[i])
                        }

                    } else if (highlighted) {
                        canvas.drawPath(path, lightHaloPaints[i])
                    } else {
                        canvas.drawPath(path, inactiveHaloPaints[i])
                    }


                }

                // Dash paints exist only for SINGLE lines with dash parameters, so the isDashed
                // flag draws nothing extra for other styles.
                if (segment.isDashed) {
                    // Draw dashes
                    dashPaints.forEach { dashPaint ->
                        canvas.drawPath(path, dashPaint)
                    }
                }
            }
        }
    }

    /**
     * Collects qualifying segment paths into two combined paths and strokes each of them in one
     * call, so overlapping segments don't darken each other's translucent halo. A segment
     * qualifies when the overlay is active, the segment is open and its halos segment reports
     * halos; for obdeVio it must also be accessible. Halos-and-large segments use the bigger halo
     * unless the overlay is highlighted.
     */
    fun drawHalos(canvas: Canvas, obdeVio: Boolean) {
        val halosAndLargeSegments = Path()
        val halosSegments = Path()
        val segments = if (obdeVio) lineSegmentsObdeVio else lineSegments
        for (segment in segments) {
            val path = segment.path
            // Draw paints
            solidPaints.forEachIndexed { _, _ ->
                if (!obdeVio || (!segment.isClosed && !segment.isInaccessible)) {
                    // Only collect segments flagged as needing halos
                    if (active && !segment.isClosed && segment.halosSegment.isHalos()) {
                        // If reading a segment's halo flags or adding its path throws, the error
                        // is logged and that segment is left out; the rest of the frame still
                        // draws.
                        try {
                            if (segment.halosSegment.isHalosAndLarge() && !highlighted) {
                                halosAndLargeSegments.addPath(path)
                            } else {
                                halosSegments.addPath(path)
                            }
                        } catch (e: Exception) {
                            Logger2.e(e)
                        }
                    }
                }
            }
        }

        // Empty paths are skipped. The normal halo is drawn first, so the bigger halo is painted
        // over it.
        if (!halosSegments.isEmpty) canvas.drawPath(halosSegments, haloPaint)
        if (!halosAndLargeSegments.isEmpty) canvas.drawPath(
            halosAndLargeSegments,
            haloBiggerPaint
        )
    }
}
