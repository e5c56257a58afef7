package uk.gov.valbelix.tflgo.entities.disruptions

import uk.gov.valbelix.tflgo.entities.Line

/**
 * Represents Global Lines Status
 * @param serviceType Service type, it could be Regular (tube lines), night or unknown
 * @param lineStatus Overall state of the lines
 * @param lines The lines this status covers
 */
data class GlobalLinesStatus(
  val serviceType: GlobalLinesServiceType,
  val lineStatus: GlobalLinesState,
  val lines: List<Line>
)
