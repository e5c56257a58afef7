/*
 * Immutable description of an arc from startPos to endPos around centrePoint, with radius, angles
 * and direction.
 */
package uk.gov.valbelix.tflgo.model.helper

import android.graphics.PointF

data class MapCurve(
    val startPos: PointF,
    val centrePoint: PointF,
    val curveRadius: Float,
    val startAngle: Float,
    val endAngle: Float,
    val isClockwise: Boolean,
    val endPos: PointF,
)
