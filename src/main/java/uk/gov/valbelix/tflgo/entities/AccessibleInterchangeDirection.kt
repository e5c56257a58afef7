/*
 * One direction of an interchange on a line. Platforms is mutable, and distance and groupName
 * default to null when omitted.
 */
package uk.gov.valbelix.tflgo.entities

import java.io.Serializable

data class AccessibleInterchangeDirection(
    val lineId: String,
    val direction: String,
    val platforms: MutableList<String>,
    val streetAccess: Boolean,
    val interchangeByStreet: Boolean,
    val distance: String? = null,
    val platformNaptanId: String,
    val groupName: String? = null,
) : Serializable
