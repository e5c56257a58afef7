/*
 * Pairs a start NaPTAN id with an end NaPTAN id, with no line attached.
 */
package uk.gov.valbelix.tflgo.entities.disruptions

data class HalosSegment(
    val startNaptanId: String,
    val endNaptanId: String)
    : java.io.Serializable
