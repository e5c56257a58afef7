package app.map

import android.graphics.PointF
import org.apache.commons.math3.geometry.euclidean.twod.Vector2D
import app.ui.IntersectPoint
import uk.gov.valbelix.tflgo.model.helper.MapCurve
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.tan

/**
 * Geometry for map line curves. Every turn is snapped to 45° or 90°, and every angle to a multiple
 * of π/4.
 */
class CurveGeometry {

    /**
     * Finds the intersection of two rays originating from [pointA] and [pointB],
     * using [dirA] and [dirB] respectively as their directions. If the rays do not
     * intersect in a forward direction, the intersection is considered to be null.
     * This will also consider intersections that occur within [epsilon] infinitesimally
     * behind either ray.
     */
    @Suppress("SameParameterValue")
    private fun intersectRay(pointA: PointF, dirA: Vector2D, pointB: PointF, dirB: Vector2D): PointF? {
        val epsilon = .001f
        // d is the cross product of the two directions, and it is zero when they are parallel.
        val d = (-dirB.x * dirA.y + dirA.x * dirB.y).toFloat()
        val intersectA = (-dirA.y * (pointA.x - pointB.x) + dirA.x * (pointA.y - pointB.y)).toFloat() / d
        val intersectB = (dirB.x * (pointA.y - pointB.y) - dirB.y * (pointA.x - pointB.x)).toFloat() / d

        // Both ray parameters must lie ahead of their starts. The epsilon keeps a crossing that
        // lands on a start point despite float rounding.
        if (intersectA >= -epsilon && intersectB >= -epsilon) {
            // intersectB is the distance travelled along dirA from pointA
            return PointF((pointA.x + dirA.x * intersectB).toFloat(),
                          (pointA.y + intersectB * dirA.y).toFloat())
        }

        return null
    }

    /**
     * Returns the unit direction for a given rotation in radians.
     */
    private fun directionFromAngle(angle: Float): Vector2D {
        return Vector2D(cos(angle.toDouble()), sin(angle.toDouble()))
    }

    /**
     * Calculates the bearing (in radians) of one of the canonical rotations,
     * based on a specified direction and whether a right turn or a left turn
     * is being taken.
     */
    private fun angleForDirection(direction: Vector2D, rightTurn: Boolean): Float {
        val angle = atan2(direction.y, direction.x).toFloat()

        // Maps the heading into [0, 2π), rounds it to the nearest multiple of π/4 and wraps 8 to
        // 0. For example, -π/2 becomes 3π/2, which is octant 6.
        val octant = ((if (angle < 0.0) { angle + 2 * Math.PI.toFloat() } else { angle }) / (Math.PI / 4) + .5).toInt() % 8

        val multiplier = if (octant < 0 || octant >= 8) { 0f } else {
            ((if (rightTurn) {
                // A right turn starts at the snapped heading minus π/2, and a left turn at the
                // heading plus π/2. Octant 2 gives 0 here and π in the left table.
                floatArrayOf(+1.5f, +1.75f, +0f, +0.25f, +.5f, +.75f, +1f, +1.25f)[octant]
            } else {
                floatArrayOf(+0.5f, +0.75f, +1f, +1.25f, +1.5f, +1.75f, +0f, +0.25f)[octant]
            }) * Math.PI).toFloat()
        }

        return multiplier
    }

    private fun normalize(direction: Vector2D): Vector2D {
        // A zero vector gives NaN components.
        val magnitude = sqrt(direction.x * direction.x + direction.y * direction.y).toFloat()
        return Vector2D(direction.x / magnitude, direction.y / magnitude)
    }

    /**
     * Provides a [MapCurve] model object based on the given angle of curvature, initial
     * direction and a radius of curvature and corner derived by [findCornerPoint].
     */
    fun buildCurve(intersectPoint: IntersectPoint, curvature: Float, curDirection: Vector2D,
                        radiusOfCurvature: Float): MapCurve {
        @Suppress("NAME_SHADOWING")
        val spacerLength = radiusOfCurvature
        val rightTurning = curvature > 0
        // Curvature from findCornerPoint is ±45 or ±90, and this is true for the ±90 case.
        val isDiagonal = curvature == -90f || curvature == 90f
        val startAngle = angleForDirection(curDirection, rightTurning)
        // Sweeps π/2 for a 90° curve and π/4 for a 45° one, signed by turn direction. A right 90°
        // turn starting at 1.5π ends at 2π.
        val endAngle = (startAngle + (if (rightTurning) { 1 } else { -1 }) * (if (isDiagonal) { .5 } else { .25 }) * Math.PI)
                .toFloat()

        // The corner point lies back along the current direction from the intersection,
        // at the tangent length of a curve with the given radius of curvature.
        val cornerDist = tan(abs(Math.toRadians((.5 * curvature).toDouble()))).toFloat() * radiusOfCurvature
        // With radius 10, a 90° curve puts the corner 10 back from the intersection (tan 45° = 1),
        // and a 45° curve puts it about 4.14 back (tan 22.5°).
        val cornerPoint = PointF(
            (intersectPoint.x - curDirection.x * cornerDist).toFloat(),
            (intersectPoint.y - curDirection.y * cornerDist).toFloat())

        // Find the centre of the arc by stepping back from the corner point
        // along the starting angle.
        val startDirection = directionFromAngle(startAngle)
        val startPointA = PointF(
            (cornerPoint.x - startDirection.x * spacerLength).toFloat(),
            (cornerPoint.y - startDirection.y * spacerLength).toFloat())

        // The end of the curve lies on the arc at the end angle.
        val endDirection = directionFromAngle(endAngle)
        val endPointA = PointF(
            (startPointA.x + endDirection.x * spacerLength).toFloat(),
            (startPointA.y + endDirection.y * spacerLength).toFloat())

        return MapCurve(cornerPoint, startPointA, spacerLength, startAngle, endAngle, rightTurning, endPointA)
    }

    /**
     * The first option ray from endPoint that meets the forward ray from currPoint wins. The
     * result is null if none meets it, or if prevPoint equals currPoint, because the NaN direction
     * fails every test.
     */
    fun findCornerPoint(prevPoint: PointF, currPoint: PointF, endPoint: PointF): IntersectPoint? {
        val direction = normalize(Vector2D(
            (currPoint.x - prevPoint.x).toDouble(),
            (currPoint.y - prevPoint.y).toDouble()
        ))

        val sin = sin(Math.toRadians(45.0)).toFloat()
        val cos = cos(Math.toRadians(45.0)).toFloat()
        // In order, the options are: the reverse of the heading rotated by -45°, the heading
        // rotated by +90°, the reverse of the heading rotated by +45°, and the heading rotated by
        // -90°.
        val options = mutableListOf<Vector2D>()
        options.add(Vector2D(-1.0 * (direction.x * cos + direction.y * sin), -1.0 * (direction.x * -sin + direction.y * cos)))
        options.add(Vector2D(-1.0 * direction.y, -1.0 * -direction.x))
        options.add(Vector2D(-1.0 * (direction.x * cos - direction.y * sin), -1.0 * (direction.x * sin + direction.y * cos)))
        options.add(Vector2D(-1.0 * -direction.y, -1.0 * direction.x))

        options.forEachIndexed { index, option ->
            val intersection = intersectRay(currPoint, direction, endPoint, option)

            if (intersection != null) {
                val forwardAxis = index < 2
                // Indices 0 and 1 give -45 and -90, and indices 2 and 3 give 45 and 90. The sign
                // sets the turn direction in buildCurve.
                val curveAngle = if (index % 2 == 1) { if (forwardAxis) -90.toDouble() else 90.toDouble() } else { if (forwardAxis) -45.toDouble() else 45.toDouble() }
                return IntersectPoint(intersection, curveAngle.toFloat(), direction)
            }
        }

        return null
    }

    fun length(vector: Vector2D): Float {
        return sqrt(((vector.x * vector.x).toFloat() + (vector.y * vector.y).toFloat()).toDouble()).toFloat()
    }

    /**
     * The bearing is in degrees, measured from up with y growing downward. Bearing 0 gives (0,
     * -distance) and bearing 90 gives (distance, 0).
     */
    fun vectorFromPolar(angleAsBearing: Float, distance: Float) = Vector2D(distance.toDouble() * sin(Math.toRadians(angleAsBearing.toDouble())), -distance.toDouble() * cos(Math.toRadians(angleAsBearing.toDouble())))

    /**
     * Uses the same convention as vectorFromPolar, but this bearing is in radians.
     */
    fun unitVector(angleAsBearing: Float) = Vector2D(sin(angleAsBearing.toDouble()), -cos(angleAsBearing.toDouble()))

    fun isNear(from: PointF, to: PointF): Boolean {
        val diffX = from.x - to.x
        val diffY = from.y - to.y

        val kDist = 1.0

        // Tests alignment rather than distance. It is true when the points share a row or column,
        // or sit on a 45° diagonal, each within 1. For example, (0, 0) and (100, 100.5) count as
        // near.
        return (abs(diffX) < kDist || abs(diffY) < kDist || abs(abs(diffX) - abs(diffY)) < kDist)
    }

    /**
     * Compares the distance between [previousPoint] and [stationPosition]
     * against the distance between [currentPoint] and [stationPosition].
     *
     * Returns -1 if the previous point is farther from the station, 1 if it is
     * closer, or 0 if they are equally far or there is no previous point.
     */
    fun compareDistance(previousPoint: PointF?, stationPosition: PointF, currentPoint: PointF): Float {
        return if(previousPoint != null) {
            val prevDist = CurveGeometry().length(Vector2D((stationPosition.x - previousPoint.x).toDouble(), (stationPosition.y - previousPoint.y).toDouble()))
            val currDist = CurveGeometry().length(Vector2D((stationPosition.x - currentPoint.x).toDouble(), (stationPosition.y - currentPoint.y).toDouble()))
            when {
                (prevDist > currDist) -> -1F
                (prevDist < currDist) -> 1F
                else -> 0F
            }
        } else {
            0F
        }
    }
}
