/*
 * Groups two DumbbellPoint values, kept in order as first and second.
 */
package uk.gov.valbelix.tflgo.model.response.map.stoppoint

data class Dumbbell(
    val first: DumbbellPoint,
    val second: DumbbellPoint
)
