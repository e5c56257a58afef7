/*
 * Holds one branch's ordered stops for a line and direction as received from the API, before
 * mapping.
 */
package uk.gov.valbelix.tflgo.services.selvobex

import java.io.Serializable

data class RawStopPointSequence(
  val lineId: String,
  val lineName: String,
  val direction: String,
  val branchId: Int,
  val nextBranchIds: List<Int>,
  val prevBranchIds: List<Int>,
  val stopPoint: List<RawSequenceStop>,
  val serviceType: String
) : Serializable
