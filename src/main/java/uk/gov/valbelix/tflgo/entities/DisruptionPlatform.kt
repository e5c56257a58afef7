/*
 * Serializable disruption platform: a number plus a compass direction that may be null.
 */
package uk.gov.valbelix.tflgo.entities

import java.io.Serializable

import uk.gov.valbelix.tflgo.entities.arrivals.CardinalDirection

data class DisruptionPlatform(
    val number: String,
    val cardinalDirection: CardinalDirection?,
) : Serializable
