/*
 * Copies a raw directions response into domain entities field by field, level by level. map is the
 * entry point and calls mapRoute for each route, which calls mapLeg for each leg, which calls
 * mapPolylinePoint for each point.
 */
package uk.gov.valbelix.tflgo.services.directions

import uk.gov.valbelix.tflgo.entities.directions.Directions
import uk.gov.valbelix.tflgo.entities.directions.Leg
import uk.gov.valbelix.tflgo.entities.directions.PolylinePoint
import uk.gov.valbelix.tflgo.entities.directions.Route

class DirectionsDataMapperImpl : DirectionsDataMapper {

    /**
     * Distance and duration pass through unchanged, and polyline points keep their order.
     */
    private fun mapLeg(rawLeg: RawLeg): Leg =
        Leg(
            distanceInMetres = rawLeg.distanceInMetres,
            durationInSeconds = rawLeg.durationInSeconds,
            polyline = rawLeg.polyline.map(::mapPolylinePoint)
        )

    private fun mapPolylinePoint(rawPolylinePoint: RawPolylinePoint): PolylinePoint =
        PolylinePoint(
            latitude = rawPolylinePoint.latitude,
            longitude = rawPolylinePoint.longitude
        )

    private fun mapRoute(rawRoute: RawRoute): Route =
        Route(
            legs = rawRoute.legs.map(::mapLeg),
            copyrights = rawRoute.copyrights,
            warnings = rawRoute.warnings
        )

    override fun map(rawDirectionsResponse: RawDirectionsResponse): Directions =
        Directions(
            routes = rawDirectionsResponse.routes.map(::mapRoute)
        )
}
