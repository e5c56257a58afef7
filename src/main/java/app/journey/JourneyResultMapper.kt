/*
 * Converts a journey-planner itinerary into the UI result models that list journeys with a title,
 * subtitle, legs and fare. buildResults is the entry point: it picks which journeys to show and
 * passes each to buildJourneyResult with its position index. buildJourneyResult names the result
 * through createResult, fills it from the journey, and builds the subtitle last, because
 * buildSubTitle reads the legs, access code, duration and start date already set on the result.
 * The smaller to* helpers copy each nested entity (legs, routes, disruptions, instructions, fare)
 * into its UI counterpart field by field.
 */
package app.journey

import app.di.DateUtils
import app.di.DateUtils.Companion.formatTimeOffset
import app.di.DateUtils.Companion.minutesFromNow
import app.ui.formatMinutes
import app.ui.stripUndergroundSuffix
import java.util.Locale
import uk.gov.valbelix.tflgo.entities.TransportMode
import uk.gov.valbelix.tflgo.entities.journeys.AccessibilityPreference
import uk.gov.valbelix.tflgo.entities.journeys.DisruptionItem
import uk.gov.valbelix.tflgo.entities.journeys.ItineraryPlan
import uk.gov.valbelix.tflgo.entities.journeys.Journey
import uk.gov.valbelix.tflgo.entities.journeys.JourneyFare
import uk.gov.valbelix.tflgo.entities.journeys.JourneyInstruction
import uk.gov.valbelix.tflgo.entities.journeys.JourneyInstructionStepItem
import uk.gov.valbelix.tflgo.entities.journeys.JourneyLeg
import uk.gov.valbelix.tflgo.entities.journeys.JourneyLegPath
import uk.gov.valbelix.tflgo.entities.journeys.Route
import uk.gov.valbelix.tflgo.model.enums.UiLineProperties
import uk.gov.valbelix.tflgo.model.enums.JourneyRequestModeType
import uk.gov.valbelix.tflgo.model.response.journeyplanner.JourneyRequest
import uk.gov.valbelix.tflgo.model.response.journeyplanner.LineIdentifier
import uk.gov.valbelix.tflgo.model.ui.journey.JourneyTimeMode
import uk.gov.valbelix.tflgo.model.ui.journey.UiDisruptionItem
import uk.gov.valbelix.tflgo.model.ui.journey.UiJourneyFare
import uk.gov.valbelix.tflgo.model.ui.journey.UiJourneyInstruction
import uk.gov.valbelix.tflgo.model.ui.journey.UiJourneyInstructionStepItem
import uk.gov.valbelix.tflgo.model.ui.journey.UiJourneyLegPath
import uk.gov.valbelix.tflgo.model.ui.journey.UiJourneyLegResult
import uk.gov.valbelix.tflgo.model.ui.journey.UiJourneyResult
import uk.gov.valbelix.tflgo.model.ui.journey.UiRouteOption
import uk.gov.valbelix.tflgo.model.ui.journey.UiTrackType

/**
 * Stateless: every function works only from its arguments.
 */
object JourneyResultMapper {

    /**
     * idx is the journey's position among the shown results, and createResult uses it to choose
     * between "Fastest" and "Alternative".
     */
    private fun buildJourneyResult(journey: Journey, request: JourneyRequest, requestModeType: JourneyRequestModeType, accessibilityPreference: AccessibilityPreference?, idx: Int): UiJourneyResult {
        // The request's own preference and the global preference are passed separately, because
        // createResult compares them to decide whether the result is titled "Step-free".
        val uiJourneyResult: UiJourneyResult = createResult(request.accessibilityPref, requestModeType, request.timeIs, accessibilityPreference, idx)
        uiJourneyResult.journeyTime = formatMinutes(journey.duration)

        uiJourneyResult.legList = toUiLegs(journey.legs)
        uiJourneyResult.journeyAccess = getJourneyAccessCode(request.accessibilityPref)
        // A zero duration is stored as 1, so a journey never shows a zero duration; the formatted
        // journeyTime above still uses the raw value.
        uiJourneyResult.duration = if (journey.duration == 0) 1 else journey.duration
        uiJourneyResult.requestMode = requestModeType
        uiJourneyResult.startDate = journey.startDate
        uiJourneyResult.fare = toUiFare(journey.fare)
        // Must stay after legList, journeyAccess, duration and startDate are assigned, since
        // buildSubTitle reads all four.
        uiJourneyResult.subTitle = buildSubTitle(uiJourneyResult, resolveTimeMode(request), accessibilityPreference)

        return uiJourneyResult
    }

    /**
     * A "departing" request with a date and time more than one minute ahead, by
     * DateUtils.minutesUntil, counts as DepartingAt; one minute or less, or any unrecognised
     * timeIs value, falls back to Now.
     */
    private fun resolveTimeMode(request: JourneyRequest): JourneyTimeMode {
        return when (request.timeIs) {
            "departing" -> {
                val dateTimeStr = request.date + request.time
                if (DateUtils.minutesUntil(dateTimeStr) > 1) {
                    JourneyTimeMode.DepartingAt
                } else {
                    JourneyTimeMode.Now
                }
            }
            "arriving" -> JourneyTimeMode.ArrivingBy
            else -> JourneyTimeMode.Now
        }
    }

    /**
     * A bus leg is always labelled "Buses"; any other leg is named after its route only when it
     * has exactly one route, and gets an empty label when it has none or several.
     */
    private fun getRouteLabel(routes: List<Route>, transportMode: TransportMode): String {
        if (transportMode == TransportMode.BUS) return "Buses"
        if (routes.size == 1) return routes[0].name
        return ""
    }

    /**
     * Unrecognised and null track types both map to NONE, the same as an explicit "None".
     */
    private fun parseTrackType(trackType: String?): UiTrackType {
        return when (trackType) {
            "PushBike" -> UiTrackType.PUSH_BIKE
            "ShuttleBus" -> UiTrackType.SHUTTLE_BUS
            "CableCar" -> UiTrackType.CABLE_CAR
            "RiverBus" -> UiTrackType.RIVER_BUS
            "None" -> UiTrackType.NONE
            else -> UiTrackType.NONE
        }
    }

    /**
     * Returns an empty list for walking legs, because the early return drops every route; other
     * modes yield one option per route, in route order.
     */
    private fun buildRouteOptions(routes: List<Route>, transportMode: TransportMode): List<UiRouteOption> {
        val routeOptions = routes.mapNotNull { r ->
            val line = r.line?.let { LineIdentifier(it.name, it.id, it.name) }
            val iconLine = when {
                // walking legs get no route options
                transportMode == TransportMode.WALKING -> return@mapNotNull null
                transportMode == TransportMode.NATIONAL_RAIL -> {
                    // A null line id does not throw here and falls to the generic NationalRail
                    // properties.
                    if (line?.id.equals(UiLineProperties.Thameslink.id)) UiLineProperties.Thameslink else UiLineProperties.NationalRail
                }
                transportMode == TransportMode.BUS -> UiLineProperties.Buses
                transportMode == TransportMode.REPLACEMENT_BUS -> UiLineProperties.ReplacementBus
                transportMode == TransportMode.RIVER_BUS -> UiLineProperties.RiverBus
                else -> line?.id?.let { UiLineProperties.fromId(it) } ?: UiLineProperties.Default
            }
            // Only the first direction is kept, with its underground suffix stripped, and a route
            // with no directions gets an empty string.
            val direction = r.directions.firstOrNull()?.stripUndergroundSuffix()
            UiRouteOption(
                name = r.name,
                directions = listOf(direction ?: ""),
                lineIdentifier = line,
                uiLineProperties = iconLine
            )
        }
        return routeOptions
    }

    /**
     * accessibilityPref comes from the request and accessibilityPreference is the global setting.
     * For example, with NO_MODE, a request preference of STEP_FREE_TO_PLATFORM and a global
     * NO_REQUIREMENTS, the title is "Step-free" whatever idx is.
     */
    private fun createResult(accessibilityPref: AccessibilityPreference?, requestModeType: JourneyRequestModeType, timeIs: String, accessibilityPreference: AccessibilityPreference?, idx: Int): UiJourneyResult {

        // A request for a specific mode always takes its title from the mode's value, and the
        // accessibility checks below are skipped.
        if (requestModeType != JourneyRequestModeType.NO_MODE) {
            //handle specific cases based on transport mode requested
            return UiJourneyResult(requestModeType.value, timeIs)
        } else {
            // handle a global request
            val isObdeVio = accessibilityPref == AccessibilityPreference.STEP_FREE_TO_VEHICLE || accessibilityPref == AccessibilityPreference.STEP_FREE_TO_PLATFORM
            // When the request is not step-free, the title depends only on position: index 0 is
            // "Fastest" and every later index is "Alternative".
            if (!isObdeVio) {
                if (idx == 0) {
                    return UiJourneyResult("Fastest", timeIs) // fastest
                } else {
                    return UiJourneyResult("Alternative", timeIs)
                }
            } else {
                // A step-free request under a global step-free setting is ordinary for this user,
                // so it keeps the position-based titles.
                if (accessibilityPreference == AccessibilityPreference.STEP_FREE_TO_PLATFORM || accessibilityPreference == AccessibilityPreference.STEP_FREE_TO_VEHICLE) {
                    if (idx == 0) {
                        return UiJourneyResult("Fastest", timeIs) // fastest
                    } else {
                        return UiJourneyResult("Alternative", timeIs)
                    }
                } else {
                    // This title is what buildSubTitle checks before it adds the
                    // street-to-platform or street-to-train line.
                    return UiJourneyResult("Step-free", timeIs)
                }
            }
        }
    }

    /**
     * True only when every leg is walking or every leg is cycling; a journey that mixes walking
     * and cycling legs, or [WALKING, BUS], gives false.
     */
    private fun hasWalkOrCycle(journey: Journey): Boolean {
        return allLegsUseMode(journey.legs, TransportMode.WALKING)
                || allLegsUseMode(journey.legs, TransportMode.CYCLE)
    }

    /**
     * An empty leg list gives false, because the first condition needs at least one matching leg.
     */
    private fun allLegsUseMode(legs: List<JourneyLeg>, transportMode: TransportMode): Boolean {
        return !legs.filter { it.mode == transportMode }.isNullOrEmpty()
                && legs.filter { it.mode == transportMode }.size == legs.size
    }

    private fun toUiDisruption(disruptionItem: DisruptionItem): UiDisruptionItem {
        return UiDisruptionItem(
            additionalInfo = disruptionItem.additionalInfo,
            category = disruptionItem.category,
            categoryDescription = disruptionItem.categoryDescription,
            created = disruptionItem.created,
            description = disruptionItem.description,
            lastUpdate = disruptionItem.lastUpdate,
            summary = disruptionItem.summary,
            type = disruptionItem.type)
    }

    /**
     * Returns at most two results. The first journey from the planner is the fallback whenever the
     * filtered path does not apply, so the plan is expected to hold at least one journey.
     */
    fun buildResults(
        itineraryPlan: ItineraryPlan,
        journeyRequest: JourneyRequest,
        requestModeType: JourneyRequestModeType,
        globalAccessibility: AccessibilityPreference
    ): List<UiJourneyResult> {
        // A single journey is shown as is, even if it is walk-only or cycle-only.
        if (itineraryPlan.journeys.size == 1) {
            return listOf(buildJourneyResult(itineraryPlan.journeys[0], journeyRequest, requestModeType, globalAccessibility, 0))
        }

        val journeys = arrayListOf<UiJourneyResult>()

        if (requestModeType == JourneyRequestModeType.NO_MODE) {
            // Filtering and ranking apply only to a NO_MODE request whose accessibility value
            // matches the global one; every other case drops to the fallback below.
            if (globalAccessibility.value == journeyRequest.accessibilityPref?.value) {
                val journeysSortedByDuration = itineraryPlan.journeys.sortedBy { it.duration }
                // Walk-only and cycle-only journeys are removed; if every journey is one of these,
                // the returned list is empty.
                val sans = journeysSortedByDuration.filterNot { hasWalkOrCycle(it) }

                val fastest = sans.getOrNull(0)
                // Prefers the next journey the planner flags as an alternative route; otherwise it
                // takes the second fastest, and with a single remaining journey only that one is
                // shown.
                val alternative = sans.drop(1).firstOrNull { it.alternativeRoute } ?: sans.getOrNull(1)
                listOfNotNull(fastest, alternative)
                    .forEachIndexed { idx, j -> journeys.add(buildJourneyResult(j, journeyRequest, requestModeType, globalAccessibility, idx)) }

                return journeys
            }
        }

        return listOf(buildJourneyResult(itineraryPlan.journeys[0], journeyRequest, requestModeType, globalAccessibility, 0))
    }

    /**
     * These one-letter codes are read back by buildSubTitle to choose the step-free wording.
     */
    private fun getJourneyAccessCode(accessibilityPreference: AccessibilityPreference?): String {
        return when (accessibilityPreference) {
            AccessibilityPreference.STEP_FREE_TO_PLATFORM -> "P"
            AccessibilityPreference.STEP_FREE_TO_VEHICLE -> "T"
            else -> ""
        }
    }

    /**
     * Builds an optional first line ending in a newline (bus-only or step-free wording), followed
     * by leave and/or arrive text chosen by the time mode.
     */
    fun buildSubTitle(uiJourneyResult: UiJourneyResult, journeyTimeMode: JourneyTimeMode, accessibilityPreference: AccessibilityPreference?): String {

        var subtitleString = ""
        val legList = uiJourneyResult.legList

        // build subtitle puzzle pieces
        if (uiJourneyResult.isBusJourney && !uiJourneyResult.isBusRequest) {
            subtitleString += if (uiJourneyResult.isSuperloopJourney) "Superloop bus\n" else "Bus only\n"
        } else {
            // The step-free line is added only for a global NO_REQUIREMENTS setting on a result
            // titled "Step-free", with "P" meaning street to platform and "T" street to train.
            if (accessibilityPreference == AccessibilityPreference.NO_REQUIREMENTS) {
                if (uiJourneyResult.journeyName == "Step-free") {
                    subtitleString += when (uiJourneyResult.journeyAccess) {
                        "P" -> "Street to platform\n"
                        "T" -> "Street to train\n"
                        else -> ""
                    }
                }
            }
        }
        // Reads the first leg, so legList must be non-empty and its first departure time non-null,
        // or this line throws.
        val minutesTil = (legList[0].departureTime?.let { it.minutesFromNow() })!!
        // For example, 0 or a negative count gives "Leave now", 3 gives "Leave within 3 min", and
        // 12 shows the first leg's clock departure time.
        val leaveStr = when {
            minutesTil <= 0 -> "Leave now"
            minutesTil in 1..5 -> "Leave within $minutesTil min"
            else -> "Leave at ${legList[0].getDepartureTimeText()}"
        }
        // Uses the stored duration, which is at least 1, as the offset from the journey start
        // date.
        val arriveStr = "Arrive by " + uiJourneyResult.startDate.formatTimeOffset(uiJourneyResult.duration)

        // Now shows only when to leave, ArrivingBy shows leave and arrive joined by a comma, and
        // DepartingAt shows only the arrival.
        when (journeyTimeMode) {
            JourneyTimeMode.Now -> {
                subtitleString += leaveStr
            }
            JourneyTimeMode.ArrivingBy -> {
                subtitleString += "$leaveStr, ${arriveStr.replaceFirstChar { it.titlecase(Locale.getDefault()) }}"
            }
            JourneyTimeMode.DepartingAt -> {
                subtitleString += arriveStr
            }
        }
        return subtitleString
    }

    private fun toUiFare(fare: JourneyFare): UiJourneyFare {
        return UiJourneyFare(totalCost = fare.totalCost, chargeLevel = fare.chargeLevel)
    }

    private fun toUiInstruction(instruction: JourneyInstruction?): UiJourneyInstruction {
        // A null instruction still yields an object, with summary, detailed and steps all null.
        return UiJourneyInstruction(summary = instruction?.summary, detailed = instruction?.detailed, steps = instruction?.steps?.map { item -> toUiStepItem(item) })
    }

    private fun toUiStepItem(item: JourneyInstructionStepItem): UiJourneyInstructionStepItem {
        // Every field is copied unchanged except trackType, which is parsed into the UI enum.
        return UiJourneyInstructionStepItem(description = item.description, turnDirection = item.turnDirection, streetName = item.streetName, distance = item.distance, cumulativeDistance = item.cumulativeDistance, cumulativeTravelTime = item.cumulativeTravelTime, latitude = item.latitude, longitude = item.longitude, descriptionHeading = item.descriptionHeading, trackType = parseTrackType(item.trackType), travelTime = item.travelTime)
    }

    /**
     * A missing path still produces a UI path object, with a null lineString.
     */
    private fun toUiLegPath(path: JourneyLegPath?): UiJourneyLegPath {
        return UiJourneyLegPath(
            lineString = path?.lineString
        )
    }

    /**
     * Produces one UI leg per journey leg, in the same order; the leg's route label and route
     * options both depend on its mode.
     */
    private fun toUiLegs(legs: List<JourneyLeg>): List<UiJourneyLegResult> {
        val uiJourneyLegResults = arrayListOf<UiJourneyLegResult>()

        legs.forEach { leg ->
            val uiJourneyResultItem = UiJourneyLegResult(mode = leg.mode, name = getRouteLabel(leg.routes, leg.mode), duration = leg.duration, departureTime = leg.departureTime, arrivalTime = leg.arrivalTime, departurePoint = leg.departurePoint, arrivalPoint = leg.arrivalPoint, journeyLegStops = leg.journeyLegStops, noOfStops = leg.numberOfStops, routeOptions = buildRouteOptions(leg.routes, leg.mode), distance = leg.distance, motType = leg.motType, disruptions = leg.disruptions.map { d -> toUiDisruption(d) }, network = leg.network, path = toUiLegPath(leg.path), instruction = toUiInstruction(leg.instruction))
            uiJourneyLegResults.add(uiJourneyResultItem)
        }

        return uiJourneyLegResults
    }
}
