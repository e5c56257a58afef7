/*
 * A line at a stop point, with its id and directions.
 */
package uk.gov.valbelix.tflgo.entities.minevia

import java.io.Serializable

data class Line(
    val id: String?,
    val directions: List<BusDirection>?
) : Serializable
