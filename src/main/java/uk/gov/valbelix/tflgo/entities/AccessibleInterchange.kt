/*
 * Pairs a line id with its list of interchange directions.
 */
package uk.gov.valbelix.tflgo.entities

import java.io.Serializable

data class AccessibleInterchange(
    val lineId: String,
    val interchangeDirections: List<AccessibleInterchangeDirection>,
) : Serializable
