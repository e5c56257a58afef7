/*
 * Vector helpers for commons-math Vector2D and Android PointF. Each one returns a new object.
 */
package app.ui

import android.graphics.PointF
import org.apache.commons.math3.geometry.euclidean.twod.Vector2D

/**
 * Doubles divided by a float never throw: dividing by 0 gives infinite or NaN components.
 * divideByFactor below computes the same result.
 */
fun Vector2D.div(value: Float): Vector2D = Vector2D(this.getX() / value, this.getY() / value)

fun Vector2D.divideByFactor(value: Float) = Vector2D(this.getX() / value, this.getY() / value)

/**
 * The vector's double components are narrowed to float before they are added, so precision is
 * lost.
 */
fun PointF.offsetPointF(value: Vector2D): PointF {
    return PointF(x + value.getX().toFloat(), y + value.getY().toFloat())
}

operator fun Vector2D.plus(value: Vector2D): Vector2D = Vector2D(this.getX() + value.getX(), this.getY() + value.getY())
/**
 * Gives the same result as the plus operator above.
 */
fun Vector2D.offsetBy(value: Vector2D): Vector2D = Vector2D(this.getX() + value.getX(), this.getY() + value.getY())
operator fun Vector2D.times(factor: Float): Vector2D = Vector2D(this.getX() * factor, this.getY() * factor)

/**
 * An empty iterable returns Vector2D.ZERO.
 */
@JvmName("sumVector2D")
fun Iterable<Vector2D>.sum(): Vector2D = this.fold(Vector2D.ZERO) { acc, v2d -> acc + v2d }
