/*
 * A PointF that also carries a turn amount and a direction; its inherited x and y are copied from
 * the given point when it is built.
 */
package app.ui

import android.graphics.PointF
import org.apache.commons.math3.geometry.euclidean.twod.Vector2D

data class IntersectPoint(
    private val intersectPoint: PointF,
    val turnAmount: Float,
    val curDirection: Vector2D
) : PointF() {
    init {
        x = intersectPoint.x
        y = intersectPoint.y
    }
}
