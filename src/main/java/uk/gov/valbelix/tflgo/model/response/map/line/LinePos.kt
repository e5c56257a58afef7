/*
 * When a stop has no linePos, RawBranchStop uses LinePos(0f, 0f), with radius 0 and no scaling.
 */
package uk.gov.valbelix.tflgo.model.response.map.line

data class LinePos(
    val offset: Float,
    val angle: Float,
    val radius: Float = 0f,
    val shouldScaleRadius: Boolean = false
)
