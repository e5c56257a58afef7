/*
 * Serializable pairing of a station id with its current LiveQuadaTia level.
 */
package uk.gov.valbelix.tflgo.entities.stops

import java.io.Serializable

data class LiveCrowding(
    val liveQuadaTia: LiveQuadaTia,
    val stationId: String
): Serializable
