/*
 * Holds one line's stretch between two NaPTAN ids, and reversed() swaps the two ends while keeping
 * the same line.
 */
package uk.gov.valbelix.tflgo.entities.disruptions

data class AffectedSegment(
    val lineId: String,
    val naptanA: String,
    val naptanB: String)
    : java.io.Serializable {

    fun reversed(): AffectedSegment {
        return AffectedSegment(lineId, naptanB, naptanA)
    }
}
