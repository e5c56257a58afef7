/*
 * Serializable disruption record for one line id, listing its affected platforms.
 */
package uk.gov.valbelix.tflgo.entities

import java.io.Serializable

data class DisruptionLine(
    val id: String,
    val platforms: List<DisruptionPlatform>,
) : Serializable
