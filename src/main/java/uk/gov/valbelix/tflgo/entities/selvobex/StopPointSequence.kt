/*
 * Describes one branch of a line in one direction, holding its stops as a list of SequenceStop.
 * The branch ids in nextBranchIds and prevBranchIds link this branch to its neighbouring branches.
 */
package uk.gov.valbelix.tflgo.entities.selvobex

import java.io.Serializable
import uk.gov.valbelix.tflgo.entities.Direction
import uk.gov.valbelix.tflgo.entities.disruptions.GlobalLinesServiceType

data class StopPointSequence(
    val lineId: String,
    val lineName: String,
    val direction: Direction,
    val branchId: Int,
    val nextBranchIds: List<Int>,
    val prevBranchIds: List<Int>,
    val stopPoints: List<SequenceStop>,
    val serviceType: GlobalLinesServiceType
) : Serializable
