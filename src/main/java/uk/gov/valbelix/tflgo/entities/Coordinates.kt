package uk.gov.valbelix.tflgo.entities

import java.io.Serializable

/**
 * A position in degrees. Serializable, because StopPoint holds one and is serialized whole.
 */
data class Coordinates(
    val latitude: Double,
    val longitude: Double
) : Serializable
