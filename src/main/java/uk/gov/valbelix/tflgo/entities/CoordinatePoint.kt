/*
 * Pairs Float x and y with Double lat and lon for a single point.
 */
package uk.gov.valbelix.tflgo.entities

data class CoordinatePoint(val x: Float, val y: Float, val lat: Double, val lon: Double)
