/*
 * Holds the colors and Point paths for drawing a line and its stops, plus previous values; all
 * fields nullable.
 */
package uk.gov.valbelix.tflgo.entities.busline

import java.io.Serializable

data class LineOverlay(
        val id: Int?,
        val color: Int?,
        val coordinates: List<Point>?,
        val previousColor: Int?,
        val stopColor: Int?,
        val stopCoordinates: List<Point>?,
        val previousCoordinate: Point?
) : Serializable
