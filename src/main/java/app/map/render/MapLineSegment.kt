/*
 * Wraps a drawable map path with its style flags and hit-tests it against a touch rectangle.
 * Bounds and sample points are computed once at construction, so changing the path afterwards
 * leaves hit tests using old geometry.
 */
package app.map.render

import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.PointF
import android.graphics.RectF
import kotlin.math.max
import kotlin.math.pow
import kotlin.math.sqrt

data class MapLineSegment(
    val path: Path,
    val isDashed: Boolean,
    val layerDepth: Int = 0,
    val isClosed: Boolean = false,
    val isInaccessible: Boolean = false,
    val halosSegment: MapHalosSegment = MapHalosSegment()
) {
    private val bounds = RectF().also { path.computeBounds(it, false) }
    private val sampledPoints = sample()

    // 0 when the click area misses the bounds, -1 when no sampled point lies inside it
    fun distanceTo(clickArea: RectF): Float {
        if (!RectF.intersects(bounds, clickArea)) {
            return 0f
        }

        // This uses the first sampled point in path order that lies inside the area, not the
        // nearest one. A point exactly at the centre gives 0 and is skipped.
        return sampledPoints
            .asSequence()
            .map { point ->
                if (clickArea.contains(point.x, point.y)) {
                    sqrt((clickArea.centerX() - point.x).pow(2f) + (clickArea.centerY() - point.y).pow(2f))
                } else {
                    -1f
                }
            }
            .firstOrNull { it > 0 }
            ?: -1f
    }

    fun sample(): List<PointF> {
        val measure = PathMeasure(path, false)
        measure.setPath(path, false)

        val points = mutableListOf<PointF>()
        // About 3% of the path length sets the point count, with at least 2. A 1000-unit path
        // gives a step of 1/30, and a 50-unit path gives 0.5, sampling positions 0 and 0.5. The
        // path end itself is never sampled.
        val step = 1f / max(measure.length * 0.03f, 2f)
        var position = 0f
        while (position < 1) {
            val pos = floatArrayOf(0f, 0f)
            measure.getPosTan(measure.length * position, pos, null)
            points.add(PointF(pos[0], pos[1]))
            position += step
        }
        return points
    }

    companion object LineSegmentFactory
}
