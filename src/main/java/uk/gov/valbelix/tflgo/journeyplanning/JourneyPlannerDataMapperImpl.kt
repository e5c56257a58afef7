/*
 * Turns a raw journey-planner response into an ItineraryPlan. map first drops journeys whose legs
 * repeat an earlier journey's legs. It then maps each kept journey through mapJourney, which maps
 * each leg with mapJourneyLeg. That method hands stops to mapStopPoint and route options to
 * mapRouteOption. Output journeys, legs and route options keep the order of the response.
 */
package uk.gov.valbelix.tflgo.journeyplanning

import java.util.LinkedHashSet
import uk.gov.valbelix.tflgo.entities.Coordinates
import uk.gov.valbelix.tflgo.entities.Line
import uk.gov.valbelix.tflgo.entities.StopPoint
import uk.gov.valbelix.tflgo.entities.TransportMode
import uk.gov.valbelix.tflgo.entities.journeys.ItineraryPlan
import uk.gov.valbelix.tflgo.entities.journeys.Journey
import uk.gov.valbelix.tflgo.entities.journeys.JourneyLeg
import uk.gov.valbelix.tflgo.entities.journeys.Route

class JourneyPlannerDataMapperImpl : JourneyPlannerDataMapper {

    private fun mapJourney(journey: RawJourney) = Journey(
            duration = journey.duration,
            startTime = journey.startDateTime,
            arrivalTime = journey.arrivalDateTime,
            legs = journey.legs.map {
                mapJourneyLeg(it)
            }
    )

    /**
     * The mode is looked up by the raw mode id, and intermediateStopsNumber is the size of the leg
     * path's stopPoints list.
     */
    private fun mapJourneyLeg(leg: RawJourneyLeg) = JourneyLeg(
            duration = leg.duration,
            mode = TransportMode.findById(leg.mode.id),
            departureTime = leg.departureTime,
            arrivalTime = leg.arrivalTime,
            startPoint = mapStopPoint(leg.departurePoint),
            endPoint = mapStopPoint(leg.arrivalPoint),
            intermediateStopsNumber = leg.path.stopPoints.size,
            routeOptions = leg.routeOptions.map {
                mapRouteOption(it)
            },
            distance = leg.distance
    )

    /**
     * line is null when the raw option has no lineIdentifier.
     */
    private fun mapRouteOption(option: RawJourneyLegRouteOption) = Route(
            name = option.name,
            line = option.lineIdentifier?.let {
                Line(
                        id = it.id,
                        name = it.name
                )
            },
            directions = option.directions
    )

    /**
     * A null naptanId becomes an empty string, and a null icsCode becomes -1, while a non-numeric
     * icsCode makes toInt throw. The name suffixes are removed wherever they occur, and the order
     * matters: "Bank Underground Station" loses "Underground Station" whole and becomes "Bank". If
     * "Station" were removed first, "Bank Underground" would remain.
     */
    private fun mapStopPoint(point: RawJourneyLegStopPoint) =
            StopPoint(
                    naptanId = point.naptanId.orEmpty(),
                    commonName = point.commonName.replace("Underground Station", "")
                            .replace("Rail Station", "")
                            .replace("Station", "")
                            .replace("DLR", "")
                            .replace("Tram Stop", "")
                            .trim(),
                    coordinates = Coordinates(
                            latitude = point.lat,
                            longitude = point.lon
                    ),
                    icsCode = point.icsCode?.toInt() ?: -1,
                    platformName = point.platformName,
                    stopLetter = point.stopLetter
            )


    /**
     * The check against kept journeys is linear, so deduplication is quadratic in the number of
     * journeys.
     */
    override fun map(rawJourneyResponse: RawJourneyResponse): ItineraryPlan {
        // Keep only the first journey of each group with the same legs
        val uniqueJourneys = LinkedHashSet<RawJourney>()
        for (journey in rawJourneyResponse.journeys) {
            // For journeys A, B and C where B has the same legs as A, only A and C are kept, and
            // the LinkedHashSet keeps them in response order.
            if (uniqueJourneys.none { it.isJourneyLegsEqual(journey) }) {
                uniqueJourneys.add(journey)
            }
        }
        return ItineraryPlan(
                journeys = uniqueJourneys.map {
                    mapJourney(it)
                }
        )
    }
}
