/*
 * Data holder that pairs a raw branch stop with the raw line it belongs to.
 */
package app.map.render

import uk.gov.valbelix.tflgo.model.response.map.line.RawBranchStop
import uk.gov.valbelix.tflgo.model.response.map.line.RawLine

data class BranchStopWithLine(
    val branchStop: RawBranchStop,
    val line: RawLine
)
