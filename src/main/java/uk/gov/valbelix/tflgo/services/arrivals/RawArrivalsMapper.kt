/*
 * Turns a raw arrivals response into the models the app displays, for rail-type modes and for
 * buses. Each public method gathers the non-null mode sections, flattens them into lines or
 * routes, and maps each one through the private helpers. Rail lines are mapped two ways:
 * mapLineArrivals splits a line's trains into platforms keyed by platform number and cardinal
 * direction, and mapRawLineArrivals keeps flat sorted lists plus a vehicle-to-platforms index. The
 * mapper holds no state, so its methods can be called in any order.
 */
package uk.gov.valbelix.tflgo.services.arrivals

import uk.gov.valbelix.tflgo.entities.Direction
import uk.gov.valbelix.tflgo.entities.Line
import uk.gov.valbelix.tflgo.entities.LineArrivals
import uk.gov.valbelix.tflgo.entities.Lines
import uk.gov.valbelix.tflgo.entities.Platform
import uk.gov.valbelix.tflgo.entities.StopPointLine
import uk.gov.valbelix.tflgo.entities.StopPointRoute
import uk.gov.valbelix.tflgo.entities.arrivals.Arrival
import uk.gov.valbelix.tflgo.entities.arrivals.BusStopArrival
import uk.gov.valbelix.tflgo.entities.arrivals.CardinalDirection
import uk.gov.valbelix.tflgo.entities.arrivals.DepartureStatus

class RawArrivalsMapper {
    /**
     * Each bus route keeps its id, and its arrivals are converted one by one and ordered soonest
     * first by time to arrival; direction stays null when the raw value is absent.
     */
    private fun mapBusArrivals(rawBusRoutes: RawBusRoutes): StopPointRoute =
        StopPointRoute(
            rawBusRoutes.id,
            rawBusRoutes.arrivals.map {
                BusStopArrival(
                    it.stopId,
                    it.destinationName,
                    it.expected,
                    it.stopNaptanId,
                    it.vehicleId,
                    it.direction?.let { Direction.fromString(it) },
                    tripId = it.tripId,
                )
            }.sortedBy(BusStopArrival::timeToArrivalInMinutes),
        )

    private fun mapLineArrivals(
        rawArrivalLine: RawLineArrivals,
        naptanId: String,
    ): StopPointLine {
        // Arrivals win whenever that list is non-null, even if it is empty; departures are used
        // only when arrivals is null.
        val arrivalsOrDepartures = rawArrivalLine.arrivals ?: rawArrivalLine.departures

        // Trains that share both platform number and cardinal direction land on one platform, so
        // platform "1" eastbound and platform "1" westbound become two platforms.
        val platforms =
            arrivalsOrDepartures
                ?.groupBy { Pair(it.platformNumber, it.cardinalDirection) }
                ?.map { (platformNumberAndCardinalDirection, arrivals) ->
                    val (platformNumber, cardinalDirection) = platformNumberAndCardinalDirection
                    // Each group is sorted by expected time before conversion, a blank platform
                    // number is passed as null, and the platform's NaPTAN id comes from the
                    // group's first raw entry.
                    mapPlatformArrivals(
                        naptanId,
                        rawArrivalLine.id,
                        platformNumber.takeIf { !it.isNullOrBlank() },
                        cardinalDirection,
                        arrivals.sortedBy { it.expected },
                        arrivals.firstOrNull()?.stopNaptanId,
                    )
                }
                ?: emptyList()

        return StopPointLine(
            lineId = rawArrivalLine.id,
            line = Line(id = rawArrivalLine.id, name = rawArrivalLine.name ?: ""),
            isFrequentService = Lines.isFrequent(rawArrivalLine.id),
            platforms = platforms,
            message = rawArrivalLine.serviceFrequencyMessage,
        )
    }

    private fun mapLineTrains(train: RawArrival): Arrival =
        Arrival(
            train.destinationName,
            train.destinationNaptanId,
            train.isAwaitingPlatform,
            train.expected,
            train.scheduled,
            train.departureStatus?.let { DepartureStatus.getByName(it) },
            train.direction?.let { direction -> Direction.fromString(direction) },
            train.stopNaptanId,
            train.vehicleId,
            train.towards,
            train.platformNumber,
            train.cardinalDirection?.let { CardinalDirection.getByName(it) },
        )

    private fun mapPlatformArrivals(
        naptanId: String,
        lineId: String,
        platformNumber: String?,
        cardinalDirection: String?,
        arrivals: List<RawArrival>,
        stopNaptanId: String?,
    ): Platform {
        // For example, an arrival at -20 minutes is kept and one at -21 is dropped; trains dropped
        // here still appear in the mapRawLineArrivals output.
        val trains =
            arrivals
                .map(::mapLineTrains)
                .filter { it.timeToArrivalInMinutes >= -20 } // Keep only trains due no more than 20 minutes ago.

        // The display name mirrors the platform number and is empty when there is none; no group
        // name is set.
        return Platform(
            naptanId = naptanId,
            lineId = lineId,
            direction = cardinalDirection?.let { CardinalDirection.getByName(it) },
            number = platformNumber,
            name = platformNumber.orEmpty(),
            arrivals = trains,
            groupName = null,
            platformNaptanId = stopNaptanId,
        )
    }

    /**
     * Unlike mapLineArrivals, arrivals and departures stay separate here, each sorted soonest
     * first, with a null list becoming empty and no time cutoff applied.
     */
    private fun mapRawLineArrivals(rawLineArrivals: RawLineArrivals) =
        with(rawLineArrivals) {
            LineArrivals(
                id = id,
                name = name,
                serviceFrequencyMessage = serviceFrequencyMessage,
                arrivals = arrivals?.map(::mapLineTrains)?.sortedBy(Arrival::timeToArrivalInMinutes) ?: emptyList(),
                departures = departures?.map(::mapLineTrains)?.sortedBy(Arrival::timeToArrivalInMinutes) ?: emptyList(),
                vehiclePlatforms = mapVehiclePlatforms(rawLineArrivals),
            )
        }

    /**
     * Maps each vehicle id to every platform number it is listed at across both lists; for
     * example, V1 at "2" in arrivals and "3" in departures gives V1 -> {"2", "3"}, and repeated
     * platforms collapse in the set.
     */
    private fun mapVehiclePlatforms(rawLineArrivals: RawLineArrivals): Map<String, Set<String>> {
        val outVehiclePlatforms = mutableMapOf<String, MutableSet<String>>()
        for (rawArrival in rawLineArrivals.arrivals.orEmpty()) {
            saveVehiclePlatformsArrival(rawArrival, outVehiclePlatforms)
        }
        for (rawDeparture in rawLineArrivals.departures.orEmpty()) {
            saveVehiclePlatformsArrival(rawDeparture, outVehiclePlatforms)
        }
        return outVehiclePlatforms
    }

    private fun saveVehiclePlatformsArrival(
        arrival: RawArrival,
        allPlatformsForTrain: MutableMap<String, MutableSet<String>>,
    ) {
        // Entries missing a vehicle id or a platform number add nothing to the map.
        val vehicleId = arrival.vehicleId ?: return
        val platformNumber = arrival.platformNumber ?: return
        val platforms = allPlatformsForTrain[vehicleId]
        if (platforms != null) {
            platforms.add(platformNumber)
        } else {
            allPlatformsForTrain[vehicleId] = mutableSetOf(platformNumber)
        }
    }

    /**
     * Mode sections are read in this fixed order with null ones skipped, so tube lines come first
     * in the output; bus data is not included here.
     */
    fun mapArrivalsFromResponse(
        rawArrivalsResponse: RawArrivalsResponse,
        naptanId: String,
    ): List<StopPointLine> =
        listOfNotNull(
            rawArrivalsResponse.tube,
            rawArrivalsResponse.overground,
            rawArrivalsResponse.dlr,
            rawArrivalsResponse.tflRail,
            rawArrivalsResponse.elizabethLine,
            rawArrivalsResponse.tram,
            rawArrivalsResponse.cableCar,
            rawArrivalsResponse.nationalRail,
        ).flatMap { it.lines }.map { mapLineArrivals(it, naptanId) }

    /**
     * Only the bus section is read, so a null bus section gives an empty list.
     */
    fun mapBusArrivalsFromResponse(rawArrivalsResponse: RawArrivalsResponse): List<StopPointRoute> =
        listOfNotNull(
            rawArrivalsResponse.bus,
        ).flatMap { it.routes }.map(::mapBusArrivals)

    /**
     * Covers the same modes in the same order as mapArrivalsFromResponse, but returns flat
     * per-line lists instead of platforms.
     */
    fun mapLineArrivalsFromResponse(rawArrivalsResponse: RawArrivalsResponse): List<LineArrivals> =
        listOfNotNull(
            rawArrivalsResponse.tube,
            rawArrivalsResponse.overground,
            rawArrivalsResponse.dlr,
            rawArrivalsResponse.tflRail,
            rawArrivalsResponse.elizabethLine,
            rawArrivalsResponse.tram,
            rawArrivalsResponse.cableCar,
            rawArrivalsResponse.nationalRail,
        ).flatMap { it.lines }.map(::mapRawLineArrivals)
}
