package uk.gov.valbelix.tflgo.model.helper

/**
 * A point with float coordinates, such as a marker anchor given as fractions of the image size.
 */
data class FloatPoint(val x: Float, val y: Float)
