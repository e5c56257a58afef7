/*
 * Serializable destination record holding an id plus long and short names.
 */
package uk.gov.valbelix.tflgo.entities.busline

import java.io.Serializable

data class Destination(
    val id: Int?,
    val longName: String?,
    val shortName: String?
) : Serializable
