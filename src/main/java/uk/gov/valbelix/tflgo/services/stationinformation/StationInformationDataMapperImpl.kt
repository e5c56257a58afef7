/*
 * Converts the raw station response into StopPoint entities, with mapStationStaticData as the
 * entry point. For each raw station it builds the transport mode list, the per-line platform lists
 * and the station facilities. Each platform goes through mapPlatformAccessibility and
 * mapAccessibleInterchanges, and the latter groups interchange platforms via
 * mapAccessibleInterchangeDirections. convertLineId is applied wherever a line id is copied, so
 * "national-rail" becomes the Thameslink id throughout. The class holds no state: every map is
 * local to one call, and missing optional inputs become empty lists or empty strings.
 */
package uk.gov.valbelix.tflgo.services.stationinformation

import uk.gov.valbelix.tflgo.entities.AccessibilityBoardingMethod
import uk.gov.valbelix.tflgo.entities.AccessibleInterchange
import uk.gov.valbelix.tflgo.entities.AccessibleInterchangeDirection
import uk.gov.valbelix.tflgo.entities.Lines
import uk.gov.valbelix.tflgo.entities.Platform
import uk.gov.valbelix.tflgo.entities.PlatformAccessibility
import uk.gov.valbelix.tflgo.entities.Station
import uk.gov.valbelix.tflgo.entities.StationInformation
import uk.gov.valbelix.tflgo.entities.ObdeVioAccess
import uk.gov.valbelix.tflgo.entities.StopPoint
import uk.gov.valbelix.tflgo.entities.StopPointLine
import uk.gov.valbelix.tflgo.entities.StreetAccess
import uk.gov.valbelix.tflgo.entities.Toilet
import uk.gov.valbelix.tflgo.entities.TransportMode
import uk.gov.valbelix.tflgo.entities.arrivals.CardinalDirection
import uk.gov.valbelix.tflgo.stationinformation.RawStation
import uk.gov.valbelix.tflgo.stationinformation.RawStationDataResponse

class StationInformationDataMapperImpl : StationInformationDataMapper {

    /**
     * Only the exact string "national-rail" is rewritten to Lines.Thameslink.id; every other id,
     * unknown ones included, passes through unchanged.
     */
    private fun convertLineId(lineId: String) = when (lineId) {
        "national-rail" -> Lines.Thameslink.id
        else -> lineId
    }

    /**
     * Groups the platforms of one raw interchange into direction entries. lineId is fixed for the
     * whole call, so only one of the two maps below is filled. The Thameslink path keys by
     * platform naptan id, and every other line keys by cardinal direction, then vehicle access.
     */
    private fun mapAccessibleInterchangeDirections(
        rawAccessibleInterchange: RawAccessibleInterchange,
    ): List<AccessibleInterchangeDirection> {
        val lineId = convertLineId(rawAccessibleInterchange.lineId)

        // Keyed by cardinal direction, and null is allowed, so platforms without a direction share
        // one group. Each list holds one entry per distinct vehicleAccess. mutableMapOf keeps
        // insertion order, so the output follows the order in which directions are first seen.
        val directionResult = mutableMapOf<String?, MutableList<AccessibleInterchangeDirection>>()
        // Used only on the Thameslink path, with one entry per platform naptan id, in first-seen
        // order.
        val directionResultById = mutableMapOf<String?, AccessibleInterchangeDirection?>()

        rawAccessibleInterchange.platforms.forEach { rawInterchangePlatform ->
            // For Thameslink, pull out platforms (and other details) grouping by classic naptan ID *ONLY*
            // i.e. This is a 'flat' list of ALL cardinal directions (for ALL "platforms" and "vehicleAccess") for this naptan ID
            if (lineId == Lines.Thameslink.id) {
                // Key is "platform_naptan_id"
                val key = rawInterchangePlatform.platformNaptanId
                // Example: two platforms share id X, with numbers "1" then "2". They yield one
                // entry with platforms [1, 2]. Direction, street access and distance come from the
                // first platform seen for that id, and later ones only add their number.
                if (directionResultById.containsKey(key)) {
                    directionResultById[key]?.platforms?.add(rawInterchangePlatform.platformNumber)
                } else {
                    directionResultById[key] = AccessibleInterchangeDirection(
                        lineId = lineId,
                        direction = rawInterchangePlatform.cardinalDirection,
                        platforms = mutableListOf(rawInterchangePlatform.platformNumber),
                        streetAccess = rawInterchangePlatform.vehicleAccess,
                        interchangeByStreet = rawInterchangePlatform.hasInterchangeViaStreet,
                        distance = rawInterchangePlatform.interchangeDistance,
                        platformNaptanId = rawInterchangePlatform.platformNaptanId
                    )
                }
            } else {
                // Pull out platforms (and other details) by "cardinal direction" *and* "vehicle access"
                // These *can* be different even though grouped by 'common' cardinal direction
                // i.e. This is a 'nested' list [cardinal direction] [vehicle access] [platforms]
                directionResult[rawInterchangePlatform.cardinalDirection]?.let {
                    // Example: north/access A/"1", north/access A/"2" and north/access B/"3"
                    // produce two north entries, A with [1, 2] and B with [3]. The other fields
                    // come from the first platform of each group.
                    val directionItem =
                        it.firstOrNull { directionItem -> directionItem.streetAccess == rawInterchangePlatform.vehicleAccess }
                    if (directionItem != null) {
                        directionItem.platforms.add(rawInterchangePlatform.platformNumber)
                    } else {
                        directionResult[rawInterchangePlatform.cardinalDirection]?.add(
                            AccessibleInterchangeDirection(
                                lineId = lineId,
                                direction = rawInterchangePlatform.cardinalDirection,
                                platforms = mutableListOf(rawInterchangePlatform.platformNumber),
                                streetAccess = rawInterchangePlatform.vehicleAccess,
                                interchangeByStreet = rawInterchangePlatform.hasInterchangeViaStreet,
                                distance = rawInterchangePlatform.interchangeDistance,
                                platformNaptanId = rawInterchangePlatform.platformNaptanId
                            ),
                        )
                    }
                } ?: run {
                    // No list exists yet for this direction, so a new one is started with this
                    // platform as its first entry.
                    directionResult[rawInterchangePlatform.cardinalDirection] =
                        mutableListOf(
                            AccessibleInterchangeDirection(
                                lineId = lineId,
                                direction = rawInterchangePlatform.cardinalDirection,
                                platforms = mutableListOf(rawInterchangePlatform.platformNumber),
                                streetAccess = rawInterchangePlatform.vehicleAccess,
                                interchangeByStreet = rawInterchangePlatform.hasInterchangeViaStreet,
                                distance = rawInterchangePlatform.interchangeDistance,
                                platformNaptanId = rawInterchangePlatform.platformNaptanId
                            ),
                        )
                }
            }
        }

        // Thameslink entries come first, then the direction groups flattened in insertion order;
        // in any one call, one of the two parts is empty.
        return (directionResultById.values.toList() as List<AccessibleInterchangeDirection>) + directionResult.values.flatten()
    }

    /**
     * Builds one AccessibleInterchange per raw entry, in input order. It applies the same line id
     * conversion as the directions inside it.
     */
    private fun mapAccessibleInterchanges(rawAccessibleInterchanges: List<RawAccessibleInterchange>): List<AccessibleInterchange> {
        return rawAccessibleInterchanges.map {
            AccessibleInterchange(
                lineId = convertLineId(it.lineId),
                interchangeDirections = mapAccessibleInterchangeDirections(it),
            )
        }
    }

    /**
     * Copies the platform accessibility fields and turns the three string codes into enums. Any
     * string not listed, null included, becomes the matching Unavailable value rather than
     * failing.
     */
    private fun mapPlatformAccessibility(rawPlatform: RawStationPlatform): PlatformAccessibility {
        return PlatformAccessibility(
            vehicleAccess = rawPlatform.vehicleAccess,
            obdeVioAccess = when (rawPlatform.obdeVioAccess) {
                "StreetToVehicle" -> ObdeVioAccess.StreetToVehicle
                "StreetToPlatform" -> ObdeVioAccess.StreetToPlatform
                "InterchangeOnly" -> ObdeVioAccess.InterchangeOnly
                else -> ObdeVioAccess.Unavailable
            },
            boardingMethod = when (rawPlatform.boardingMethod) {
                "LevelPlatform" -> AccessibilityBoardingMethod.LevelPlatform
                "DesignatedLevelAccessPoint" -> AccessibilityBoardingMethod.DesignatedLevelAccessPoint
                "ManualRamp" -> AccessibilityBoardingMethod.ManualRamp
                else -> AccessibilityBoardingMethod.Unavailable
            },
            streetAccess = when (rawPlatform.streetAccess) {
                "LiftRequired" -> StreetAccess.LiftRequired
                "NoLiftRequired" -> StreetAccess.NoLiftRequired
                "NoObdeVioAccess" -> StreetAccess.NoObdeVioAccess
                else -> StreetAccess.Unavailable
            },
            hasObdeVioInfo = rawPlatform.hasObdeVioInfo,
            hasInterchangeViaStreet = rawPlatform.hasInterchangeViaStreet,
            liftsToStreet = rawPlatform.liftsRequiredForStreetAccess,
            gap = rawPlatform.gap,
            step = rawPlatform.step,
            additionalAccessInfo = rawPlatform.additionalAccessibilityInformation,
            liftNotes = rawPlatform.liftNotes,
            entranceName = rawPlatform.accessibleEntranceName
        )
    }

    /**
     * Builds station facilities: wi-fi and fare zone are copied as they are, and each raw toilet
     * gives one Toilet, in the same order.
     */
    private fun mapStation(rawStation: RawStation): Station {
        return Station(
            information = StationInformation(
                wiFi = rawStation.information.wiFi,
                fareZone = rawStation.information.fareZone,
            ),
            toilets = rawStation.toilets.map {
                // Toilet location is not optional here, so a missing raw location becomes an empty
                // string.
                Toilet(
                    type = it.type,
                    isAccessible = it.isAccessible,
                    hasBabyChanging = it.hasBabyChanging,
                    isInsideGateLine = it.isInsideGateLine,
                    location = it.location ?: "",
                    isFeeCharged = it.isFeeCharged,
                    isManagedByTfL = it.isManagedByTfL,
                )
            },
        )
    }

    /**
     * Produces one StopPointLine per line across all present modes. Each line's platforms are
     * sorted, then mapped to Platform entities tied to stationId.
     */
    private fun mapStationModes(stationId: String, modes: RawStationModes): List<StopPointLine> {
        // Null modes are dropped, and the order listed here fixes the order of lines in the
        // result.
        val modesData = listOfNotNull(
            modes.tube,
            modes.overground,
            modes.dlr,
            modes.elizabethLine,
            modes.tflRail,
            modes.tram,
            modes.cableCar,
            modes.nationalRail,
        )

        // Rank used to sort frequent-service platforms: North 0, South 1, West 2, East 3, no
        // direction 4. A direction string not in this list gets indexOf -1, so it sorts before
        // North.
        val cardinalDirectionOrdering = listOf(
            CardinalDirection.NORTH.description,
            CardinalDirection.SOUTH.description,
            CardinalDirection.WEST.description,
            CardinalDirection.EAST.description,
            null,
        )

        // Each Platform gets naptanId set to the station id and platformNaptanId set to its own
        // id. Its name falls back to an empty string when there is no number. Its direction is
        // looked up through CardinalDirection.getByName only when the raw direction is present.
        return modesData.flatMap { mode ->
            mode.lines.map { line ->
                StopPointLine(
                    lineId = convertLineId(line.id),
                    isFrequentService = !mode.infrequentService,
                    platforms = line.platforms
                        .sortedBy {
                            // Infrequent services sort by platform number as an integer, and a
                            // missing or non-numeric number gives null, which sortedBy puts first.
                            // For example, "2", null, "10" sort to null, 2, 10. sortedBy is
                            // stable, so ties keep their input order.
                            when (mode.infrequentService) {
                                // Platform numbers, compared as integers
                                true -> it.number?.let { number -> number.toIntOrNull() }
                                // Platform "cardinal direction" in the order: North, South, West, East
                                false -> cardinalDirectionOrdering.indexOf(it.cardinalDirection)
                            }
                        }
                        .map { rawStationPlatform ->
                            Platform(
                                naptanId = stationId,
                                lineId = convertLineId(line.id),
                                direction = rawStationPlatform.cardinalDirection?.let { CardinalDirection.getByName(it) },
                                number = rawStationPlatform.number,
                                name = rawStationPlatform.number ?: "",
                                accessibility = mapPlatformAccessibility(rawStationPlatform),
                                accessibleInterchanges = mapAccessibleInterchanges(rawStationPlatform.accessibleInterchanges),
                                groupName = rawStationPlatform.groupName,
                                platformNaptanId = rawStationPlatform.naptanId,
                            )
                        },
                )
            }
        }
    }

    /**
     * Adds a TransportMode for each non-null mode field, in the same fixed order as
     * mapStationModes; a station with tube and DLR yields [TUBE, DLR].
     */
    private fun mapTransportModes(modes: RawStationModes): List<TransportMode> {
        val transportModes = mutableListOf<TransportMode>()
        if (modes.tube != null) transportModes.add(TransportMode.TUBE)
        if (modes.overground != null) transportModes.add(TransportMode.OVERGROUND)
        if (modes.dlr != null) transportModes.add(TransportMode.DLR)
        if (modes.elizabethLine != null) transportModes.add(TransportMode.ELIZABETH_LINE)
        if (modes.tflRail != null) transportModes.add(TransportMode.TFLRAIL)
        if (modes.tram != null) transportModes.add(TransportMode.TRAM)
        if (modes.cableCar != null) transportModes.add(TransportMode.CABLE_CAR)
        if (modes.nationalRail != null) transportModes.add(TransportMode.NATIONAL_RAIL)

        return transportModes
    }

    /**
     * A null response or a null station list yields an empty list; otherwise the result has one
     * StopPoint per station, in order. The fifth and sixth constructor arguments are passed as
     * null. A station without modes gets empty mode and line lists, and null childStopPoints
     * become an empty list.
     */
    override fun mapStationStaticData(rawStationStaticData: RawStationDataResponse?): List<StopPoint> {
        return rawStationStaticData?.stations?.map {
            StopPoint(
                it.naptanCode,
                it.parentNaptanCode,
                it.childStopPoints ?: emptyList(),
                it.name,
                null,
                null,
                it.modes?.run { mapTransportModes(this) } ?: emptyList(),
                it.modes?.run {
                    // The station's naptanCode is passed down and becomes each Platform's
                    // naptanId.
                    mapStationModes(
                        it.naptanCode,
                        this
                    )
                } ?: emptyList(),
                mapStation(it),
            )
        } ?: emptyList()
    }
}
