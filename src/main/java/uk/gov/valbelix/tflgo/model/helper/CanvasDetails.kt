/*
 * Holds a canvas size rect and an extent rect with value equality. Two instances are equal only
 * when the other object's class is exactly CanvasDetails and both pairs of rects are equal.
 * hashCode combines the two rect hashes using the usual 31 multiplier.
 */
package uk.gov.valbelix.tflgo.model.helper

import android.graphics.Rect

class CanvasDetails(
        val canvasSize: Rect,
        val canvasExtent: Rect
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other?.javaClass != CanvasDetails::class.java) {
            return false
        }

        other as CanvasDetails

        if (canvasSize != other.canvasSize) {
            return false
        }

        return canvasExtent == other.canvasExtent
    }

    override fun hashCode(): Int {
        var result = canvasSize.hashCode()
        result = 31 * result + canvasExtent.hashCode()
        return result
    }
}
