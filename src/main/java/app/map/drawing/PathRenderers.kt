/*
 * Draws every route's base line first, then every overlay on top.
 */
package app.map.drawing

import android.graphics.Canvas

fun List<PathRenderer>.drawAll(canvas: Canvas, secondary: Boolean) {
    forEach { it.drawLines(canvas, secondary) }
    forEach { it.draw(canvas, secondary) }
}
