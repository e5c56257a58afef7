package app.linestatus.colors

import app.ui.times
import d7.a_2
import kotlin.math.cos
import kotlin.math.sin
import uk.gov.valbelix.tflgo.model.response.map.line.RawBranchStop

/**
 * The angle is in degrees. 0 points to negative y, 90 to positive x, and the vector length is
 * offset.
 */
fun toBranchOffset(rawBranchStop: RawBranchStop): a_2 =
    a_2(
        sin(Math.toRadians(rawBranchStop.linePos.angle)),
        -cos(Math.toRadians(rawBranchStop.linePos.angle)),
    ) *
        rawBranchStop.linePos.offset
