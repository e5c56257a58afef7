/*
 * Turns a raw journey planner response into an ItineraryPlan. map first narrows the journeys to
 * the requested departure or arrival time. It then drops journeys whose legs match one already
 * kept, and converts each survivor through mapJourney, which fans out to the leg, stop, route,
 * disruption, instruction and fare mappers. Stop names pass through trimStopName on the way. The
 * class has no fields, so calls share no state.
 */
package uk.gov.valbelix.tflgo.services.journeyplanning

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import uk.gov.valbelix.tflgo.entities.Coordinates
import uk.gov.valbelix.tflgo.entities.Line
import uk.gov.valbelix.tflgo.entities.StopPoint
import uk.gov.valbelix.tflgo.entities.TransportMode
import uk.gov.valbelix.tflgo.entities.journeys.DisruptionItem
import uk.gov.valbelix.tflgo.entities.journeys.ItineraryPlan
import uk.gov.valbelix.tflgo.entities.journeys.Journey
import uk.gov.valbelix.tflgo.entities.journeys.JourneyFare
import uk.gov.valbelix.tflgo.entities.journeys.JourneyInstruction
import uk.gov.valbelix.tflgo.entities.journeys.JourneyInstructionStepItem
import uk.gov.valbelix.tflgo.entities.journeys.JourneyLeg
import uk.gov.valbelix.tflgo.entities.journeys.JourneyLegPath
import uk.gov.valbelix.tflgo.entities.journeys.Route

class JourneyPlannerDataMapperImpl : JourneyPlannerDataMapper {

    private fun mapDisruption(rawDisruptionItem: RawDisruptionItem): DisruptionItem =
        DisruptionItem(
            rawDisruptionItem.additionalInfo,
            rawDisruptionItem.category,
            rawDisruptionItem.categoryDescription,
            rawDisruptionItem.created,
            rawDisruptionItem.description,
            rawDisruptionItem.lastUpdate,
            rawDisruptionItem.summary,
            rawDisruptionItem.type,
        )

    /**
     * Picks the first fare whose charge level is Peak, else the first Off Peak one, and relabels a
     * fare with equal peak and off-peak prices as Anytime. For example, peak 280 and off-peak 280
     * gives Anytime, while 280 and 180 keeps Peak. With no matching fare the level also falls back
     * to Anytime.
     */
    private fun mapFare(rawFare: RawFare?): JourneyFare {
        // if peak == offpeak, then charge level should be "anytime".

        val usedFare = rawFare?.fares?.firstOrNull { it.chargeLevel == "Peak" }
                ?: rawFare?.fares?.firstOrNull { it.chargeLevel == "Off Peak" }

        // When usedFare is null both sides are null and compare equal, but the safe call skips the
        // assignment. The relabel writes into the Fare held in rawFare.fares, so the raw object
        // changes too.
        if (usedFare?.peak == usedFare?.offPeak) {
            usedFare?.chargeLevel = "Anytime"
        }

        return JourneyFare(rawFare?.totalCost, usedFare?.chargeLevel ?: "Anytime")
    }

    private fun mapJourney(rawJourney: RawJourney): Journey =
            Journey(
                    rawJourney.duration,
                    rawJourney.startDateTime,
                    rawJourney.arrivalDateTime,
                    rawJourney.legs.map {
                        mapJourneyLeg(it)
                    },
                    mapFare(rawJourney.fare),
                    rawJourney.alternativeRoute
            )

    /**
     * A null instruction still yields a JourneyInstruction, with every field null.
     */
    private fun mapJourneyInstruction(rawJourneyInstruction: RawJourneyInstruction?): JourneyInstruction =
        JourneyInstruction(
            rawJourneyInstruction?.summary,
            rawJourneyInstruction?.detailed,
            rawJourneyInstruction?.steps?.map {
                mapJourneyInstructionStep(it)
            }
        )

    private fun mapJourneyInstructionStep(rawInstructionStep: RawJourneyInstructionStepItem): JourneyInstructionStepItem =
        JourneyInstructionStepItem(
            rawInstructionStep.description,
            rawInstructionStep.turnDirection,
            rawInstructionStep.streetName,
            rawInstructionStep.distance,
            rawInstructionStep.cumulativeDistance,
            rawInstructionStep.cumulativeTravelTime,
            rawInstructionStep.latitude,
            rawInstructionStep.longitude,
            rawInstructionStep.descriptionHeading,
            rawInstructionStep.trackType,
            rawInstructionStep.travelTime
        )

    /**
     * The stop count is the size of the path's stop list, and the same list is also mapped stop by
     * stop.
     */
    private fun mapJourneyLeg(leg: RawJourneyLeg): JourneyLeg =
        JourneyLeg(
            leg.duration,
            TransportMode.findById(leg.mode.id),
            leg.departureTime,
            leg.arrivalTime,
            mapStopPoint(leg.departurePoint),
            mapStopPoint(leg.arrivalPoint),
            leg.path.stopPoints.size,
            leg.path.stopPoints.map { mapJourneyLegStop(it) },
            leg.routeOptions.map { mapRouteOption(it) },
            leg.distance,
            leg.mode.motType,
            leg.disruptions.map { mapDisruption(it) },
            leg.mode.network,
            mapJourneyLegPath(leg.path),
            mapJourneyInstruction(leg.instruction),
        )

    private fun mapJourneyLegPath(rawJourneyLegPath: RawJourneyLegPath): JourneyLegPath {
        return JourneyLegPath(rawJourneyLegPath.lineString)
    }

    /**
     * Path stops keep only an id and a trimmed name, with missing ones becoming empty strings. The
     * remaining fields get fixed empty, -1 or null values.
     */
    private fun mapJourneyLegStop(rawStopPoint: RawJourneyLegStop): StopPoint {
        val coordinates = null

        return StopPoint(
            rawStopPoint.id ?: "",
            /* stopCode = */ "",
            /* lines = */ emptyList(),
            /* name = */ if (rawStopPoint.name != null) trimStopName(rawStopPoint.name) else "",
            /* indicator = */ -1, /* location = */
            coordinates,
            transportModes = emptyList()
        )
    }

    /**
     * A Line is built only when the route option has a line identifier.
     */
    private fun mapRouteOption(routeOption: RawJourneyLegRouteOption): Route =
        Route(
            routeOption.name,
            routeOption.lineIdentifier?.let { Line(it.id, it.name) },
            routeOption.directions
        )

    /**
     * The id prefers individualStopId, then naptanId, then an empty string.
     */
    private fun mapStopPoint(rawStopPoint: RawJourneyLegStopPoint): StopPoint {
        val coordinates = Coordinates(rawStopPoint.lat, rawStopPoint.lon)
        val naptanId = rawStopPoint.naptanId
        // A missing ICS code becomes -1. A present one must parse as an Int, otherwise toInt
        // throws NumberFormatException.
        val icsCode =
            if (rawStopPoint.icsCode != null) rawStopPoint.icsCode.toInt()
            else -1

        return StopPoint(
                id = rawStopPoint.individualStopId ?: naptanId ?: "",
                parentNaptanCode = "",
                name = trimStopName(rawStopPoint.commonName),
                icsCode = icsCode,
                coordinates = coordinates,
                childStopPoints = emptyList(),
                stopLetter = rawStopPoint.stopLetter,
                platformName = rawStopPoint.platformName,
        )
    }

    override fun map(rawJourneyResponse: RawJourneyResponse, journeyRequestParams: RawJourneyPostParameters?): ItineraryPlan {
        /**
         * Filter duplicates: journeys whose legs are equal are only kept once.
         */
        val uniqueRouteOptions = LinkedHashSet<RawJourney>()

        // The request's date and time are concatenated and parsed with this pattern, so the date
        // must be yyyyMMdd and the time HHmm. Unparseable input makes parse throw ParseException.
        val dateFormat = SimpleDateFormat("yyyyMMddHHmm", Locale.getDefault())
        val routeResults = when {
            // if it is actually a departing time and not 'anytimes'/not supplied for
            // some reason
            journeyRequestParams?.time != null && journeyRequestParams.timeIs == "departing" -> {
                val calendar = Calendar.getInstance()
                val selectedDateTime = dateFormat.parse(journeyRequestParams.date + journeyRequestParams.time)

                // prune journeys that depart sooner than requested
                calendar.time = selectedDateTime
                // Moving the threshold back one minute lets after() keep a journey that starts
                // exactly at the requested minute. For 0930 the cut is 0929, so a 0930 start
                // passes.
                calendar.add(Calendar.MINUTE, -1)
                val timeThreshold = calendar.time
                rawJourneyResponse.journeys.filter { it.startDateTime.after(timeThreshold) }
            }
            // ditto above, but with arrival time requests instead.
            (journeyRequestParams?.time != null) && journeyRequestParams?.timeIs == "arriving" -> {
                val calendar = Calendar.getInstance()
                val selectedDateTime = dateFormat.parse(journeyRequestParams.date + journeyRequestParams.time)
                calendar.time = selectedDateTime
                // Mirrors the departing case: for 0930 the cut is 0931, so before() keeps arrivals
                // at 0930 and earlier.
                calendar.add(Calendar.MINUTE, 1)
                val timeThreshold = calendar.time
                // Keeps only arrivals up to the requested minute, sorted with the latest
                // first.
                rawJourneyResponse.journeys.filter { it.arrivalDateTime.before(timeThreshold) }
                    .sortedByDescending { it.arrivalDateTime }
            }
            else -> rawJourneyResponse.journeys
        }

        // Keeps the first journey of each group whose legs match by isJourneyLegsEqual, in
        // routeResults order. In the arriving case the latest arrival of a group therefore wins.
        // Each candidate is compared against every journey already kept, and the set's insertion
        // order fixes the order of the final plan.
        for (rawJourney in routeResults) {
            // The first journey is always added, since there is nothing yet to compare it with.
            if (uniqueRouteOptions.isEmpty().not()) {
                var shouldAdd = true
                uniqueRouteOptions.forEach {
                    if (it.isJourneyLegsEqual(rawJourney)) {
                        shouldAdd = false
                    }
                }
                if (shouldAdd) {
                    uniqueRouteOptions.add(rawJourney)
                }
            } else {
                uniqueRouteOptions.add(rawJourney)
            }
        }

        return ItineraryPlan(uniqueRouteOptions.map { mapJourney(it) })
    }

    /**
     * Strips the mode suffixes wherever they occur, then the word Station, so Bank Underground
     * Station becomes Bank. A name that equals Battersea Power Station after the first pass, or
     * contains Bus Station, keeps Station.
     */
    fun trimStopName(name: String): String {
        val trimmed = name.replace("Underground Station", "")
            .replace("Rail Station", "")
            .replace("DLR", "")
            .replace("Tram Stop", "")
            .trim()

        // Battersea Power Station and bus stations keep "Station" in their name
        return if (trimmed == "Battersea Power Station" || trimmed.contains("Bus Station")) {
            trimmed
        } else {
            trimmed.replace("Station", "").trim()
        }
    }

}
