/*
 * Projects the user's GPS position onto the map canvas. findNearestPoint first requires the
 * position to lie inside the bounds of the stop points and near a stop drawn on the canvas;
 * otherwise the user is reported as off the map. Inside, it blends the canvas positions of every
 * coordinate point by inverse fourth-power distance in metres, using metersPerDegree, then scales
 * the blend by screen density.
 */
package app.journey

import android.graphics.PointF
import android.location.Location
import app.map.render.MapStopPoint
import app.map.ScreenDensity
import app.map.CanvasUtil
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import uk.gov.valbelix.tflgo.entities.CoordinatePoint
import uk.gov.valbelix.tflgo.model.helper.LocationMeters
import uk.gov.valbelix.tflgo.utilities.extension.isNearUser
import kotlin.math.cos
import location.LocationPoint

class NearestPointFinder(
    private val canvasUtil: CanvasUtil
) {

    // check if the user location is near to a point that matters on the canvas
    private fun hasDrawnPointInBounds(
        northeast: LatLng,
        southwest: LatLng,
        lat: Double,
        lng: Double,
        stopPointsWithDist: List<MapStopPoint>
    ): Boolean {

        val bounds =
            LatLngBounds(southwest, northeast)

        val userLocation = Location("").apply {
            latitude = lat
            longitude = lng
        }
        // Only stops whose type is drawn on the canvas take part in the nearness check, and only
        // when the position is inside the bounds.
        return if (bounds.contains(LatLng(lat, lng))) {
            stopPointsWithDist.filter {
                it.type.drawnOnCanvas()
            }.isNearUser(userLocation)
        } else {
            false
        }
    }

    fun findNearestPoint(
        location: Location,
        stopPoints: List<MapStopPoint>,
        coordinatePoints: List<CoordinatePoint>
    ): LocationPoint {

        val bounds = canvasUtil.boundsOf(stopPoints)
        val northeast = bounds.northeast
        val southwest = bounds.southwest

        // don't calculate if userLocation not in canvas
        if (!hasDrawnPointInBounds(
                northeast,
                southwest,
                location.latitude,
                location.longitude,
                stopPoints
            )
        ) {
            return LocationPoint(
                isOnMap = false,
                point = null
            )
        }

        val nearest = PointF()
        // The area is treated as flat, using the metre scale at the user's latitude for every
        // point's offset.
        val location1Meters = metersPerDegree(location.latitude)

        var weightedSumX = 0.0
        var weightedSumY = 0.0
        var weightSum = 0.0

        var smallestDistance = Double.MAX_VALUE

        coordinatePoints.forEach {
            val deltaLat = it.lat - location.latitude
            val deltaLng = it.lon - location.longitude

            val latMeters = deltaLat * location1Meters.latitudeInMeters
            val lngMeters = deltaLng * location1Meters.longitudeInMeters
            // The squared distance in square metres is used directly, with no square root, since
            // only weights and comparisons depend on it.
            val distanceSquared = latMeters * latMeters + lngMeters * lngMeters

            val canvasX = it.x
            val canvasY = it.y

            if (distanceSquared < smallestDistance) {
                nearest.x = canvasX
                nearest.y = canvasY
                smallestDistance = distanceSquared
            }

            // inverse-distance weight, offset to avoid division by zero
            val weight = 1 / (distanceSquared * distanceSquared + 1e-15)

            // The weight is 1/d⁴: a point 10 m away (d² = 100) gets 1e-4, and one at 20 m (d² =
            // 400) gets 6.25e-6, so the nearer point counts 16 times as much. A point exactly at
            // the user gets about 1e15 and dominates.
            weightedSumX += weight * canvasX
            weightedSumY += weight * canvasY
            weightSum += weight

        }

        // An empty coordinatePoints list leaves weightSum at zero, so both returned coordinates
        // come out NaN.
        val scale = ScreenDensity.densityScale

        val weightedPoint = PointF(
            (weightedSumX / weightSum).toFloat() * scale,
            (weightedSumY / weightSum).toFloat() * scale
        )

        return LocationPoint(
            isOnMap = true,
            point = weightedPoint
        )
    }

    // meters per degree latitude and longitude
    // Meters per degree vary by latitude.
    // As latitude increases, the meters per degree longitude decreases.
    fun metersPerDegree(latitude: Double): LocationMeters {
        val latRad = Math.toRadians(latitude)

        // Calculate meters per degree latitude
        val latitudeMeters =
            111132.954 - 559.82 * cos(2 * latRad) + 1.175 * cos(4 * latRad)

        // Calculate meters per degree longitude
        val longitudeMeters =
            111412.84 * cos(latRad) - 93.5 * cos(3 * latRad)

        // At latitude 51.5 the formulas give about 111258 m per degree of latitude and about 69440
        // m per degree of longitude.
        return LocationMeters().apply {
            this.latitudeInMeters = latitudeMeters
            this.longitudeInMeters = longitudeMeters
        }
    }
}
