package uk.gov.valbelix.tflgo.entities.disruptions

/**
 * Places in this route may be affected by this disruption
 * @param lineId Identifier for the line that is affected
 * @param naptanSequence Ordered list of naptanIds, representing a route part.
 */
data class AffectedRoute(
    val lineId: String,
    val naptanSequence: List<String>
) : java.io.Serializable
