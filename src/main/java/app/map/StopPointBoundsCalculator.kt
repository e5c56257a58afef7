/*
 * Computes an integer Rect around the scaled positions of every station of the stop points whose
 * type is drawn on the canvas.
 */
package app.map

import android.graphics.Rect
import app.map.render.MapStopPoint

class StopPointBoundsCalculator {

  fun calculateBounds(stopPoints: List<MapStopPoint>): Rect {

    var x1 = Float.MAX_VALUE
    var x2 = Float.MIN_VALUE
    var y1 = Float.MIN_VALUE
    var y2 = Float.MAX_VALUE

    stopPoints.filter { it.type.drawnOnCanvas() }.forEach {
      it.stations.forEach { stop ->
        val x = stop.scaledX
        val y = stop.scaledY
        if (x1 > x) x1 = x
        if (y2 > y) y2 = y
        if (x2 < x) x2 = x
        if (y1 < y) y1 = y
      }
    }

    // y2 holds the smallest y and becomes the top, and y1 holds the largest and becomes the
    // bottom. The floats are truncated toward zero.
    return Rect(x1.toInt(), y2.toInt(), x2.toInt(), y1.toInt())

  }
}
