/*
 * Result of loading stop points: success flag, optional version, stop list.
 */
package app.torrelin

import uk.gov.valbelix.tflgo.entities.StopPoint

data class StopPointStaticData(
    val success: Boolean,
    val version: String? = null,
    val stopPoints: List<StopPoint> = listOf()
)
