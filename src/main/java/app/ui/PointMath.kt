package app.ui

import android.graphics.PointF
import d7.a_2

/**
 * Float division by zero yields infinity or NaN rather than throwing.
 */
fun a_2.div(value: Float): a_2 = a_2(this.d() / value, this.e() / value)

fun a_2.divideByFactor(value: Float) = a_2(this.d() / value, this.e() / value)

/**
 * Both components are narrowed to Float before they are added.
 */
fun PointF.offsetPointF(value: a_2): PointF {
    return PointF(x + value.d().toFloat(), y + value.e().toFloat())
}

operator fun a_2.plus(value: a_2): a_2 = a_2(this.d() + value.d(), this.e() + value.e())
fun a_2.offsetBy(value: a_2): a_2 = a_2(this.d() + value.d(), this.e() + value.e())
operator fun a_2.times(factor: Float): a_2 = a_2(this.d() * factor, this.e() * factor)

/**
 * An empty iterable returns a_2.h.
 */
@JvmName("sumVector2D")
fun Iterable<a_2>.sum(): a_2 = this.fold(a_2.h) { acc, v2d -> acc + v2d }
