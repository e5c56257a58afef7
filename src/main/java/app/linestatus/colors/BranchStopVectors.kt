/*
 * Turns a branch stop's angle, in degrees, and its offset length into a 2D offset vector. Angle 0
 * gives direction (0, -1) and angle 90 gives (1, 0), each scaled by the offset.
 */
package app.linestatus.colors

import app.ui.times
import org.apache.commons.math3.geometry.euclidean.twod.Vector2D
import kotlin.math.cos
import kotlin.math.sin
import uk.gov.valbelix.tflgo.model.response.map.line.RawBranchStop

fun toBranchOffset(rawBranchStop: RawBranchStop): Vector2D =
    Vector2D(
        sin(Math.toRadians(rawBranchStop.linePos.angle.toDouble())),
        -cos(Math.toRadians(rawBranchStop.linePos.angle.toDouble())),
    ) *
        rawBranchStop.linePos.offset
