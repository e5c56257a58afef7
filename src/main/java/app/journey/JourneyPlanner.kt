/*
 * Plans one user search by fanning it out into several planner requests and running them all at
 * once on the IO dispatcher. The requests are walk-only, cycle-only, the user's modes plus
 * replacement bus, and optional step-free and bus-only variants. buildRequestList decides which
 * requests exist and in what order, planRequest sends one through the repository and maps the
 * itinerary into a result state, and searchJourneys awaits them all. Each request catches its own
 * failure, so one failing request becomes an Error entry and the others still complete.
 */
package app.journey

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import uk.gov.valbelix.tflgo.entities.journeys.AccessibilityPreference
import uk.gov.valbelix.tflgo.entities.journeys.ItineraryPlan
import uk.gov.valbelix.tflgo.entities.journeys.ModePreference
import uk.gov.valbelix.tflgo.entities.journeys.RoutePreference
import uk.gov.valbelix.tflgo.model.enums.JourneyRequestModeType
import uk.gov.valbelix.tflgo.model.response.journeyplanner.JourneyPlannerResultState
import uk.gov.valbelix.tflgo.model.response.journeyplanner.JourneyRequest
import java.text.ParseException

class JourneyPlanner(
    private val ioDispatcher: CoroutineDispatcher,
    private val journeyPlannerRepository: JourneyPlannerRepository
) {


    /**
     * The mode type tells the mapper which single-mode search produced the plan. The accessibility
     * passed here is always the user's choice, even for the extra step-free request.
     */
    @Throws(ParseException::class)
    private fun toJourneys(
        itineraryPlan: ItineraryPlan,
        request: JourneyRequest,
        journeyRequestModeType: JourneyRequestModeType,
        accessibilityPreference: AccessibilityPreference
    ) = JourneyResultMapper.buildResults(
        itineraryPlan = itineraryPlan,
        journeyRequest = request,
        requestModeType = journeyRequestModeType,
        globalAccessibility = accessibilityPreference
    )

    /**
     * This copies every field except mode, which becomes the bus-only preset, so planRequest
     * classifies the result as BUS.
     */
    private fun JourneyRequest.withBusOnly() = JourneyRequest(
        from = from,
        to = to,
        date = date,
        time = time,
        timeIs = timeIs,
        accessibilityPref = accessibilityPref,
        mode = ModePreference.busOnly(),
        routePreference = routePreference,
        cyclePref = cyclePref,
        bikeProf = bikeProf,
        routeBetweenEntrances = routeBetweenEntrances
    )

    /**
     * The list always starts with walk then cycle, and any further requests follow after them.
     * walkingAndCyclingOnly gives 2 requests; step-free choices give 3, or 4 with BUS; no
     * requirements, escalators or stairs give 4, or 5 with BUS; any other accessibility value
     * gives 2.
     */
    private fun buildRequestList(
        from: String,
        to: String,
        mode: ModePreference,
        accessibility: AccessibilityPreference,
        routePreference: RoutePreference,
        date: String,
        time: String,
        timeIs: String
    ): ArrayList<JourneyRequest> {

        // Replacement buses are added to every mode selection except the walking-and-cycling
        // preset, which gets no public transport requests at all.
        val modeWithReplacementBus =
            if (mode != ModePreference.walkingAndCyclingOnly()) {
                mode.copy(modes = mode.modes.plus(ModePreference.Mode.REPLACEMENT_BUS))
            } else {
                mode
            }

        val requestList = arrayListOf<JourneyRequest>()
        // The walking request ignores the user's modes and accessibility and always routes with no
        // requirements.
        requestList.add(
            JourneyRequest(
                from = from,
                to = to,
                date = date,
                time = time,
                timeIs = timeIs,
                accessibilityPref = AccessibilityPreference.NO_REQUIREMENTS,
                mode = ModePreference.walkingOnly(),
                routePreference = routePreference,
                cyclePref = null,
                bikeProf = null,
                routeBetweenEntrances = true
            )
        )

        // The cycling request also ignores accessibility and uses fixed cycle and bike profile
        // values.
        requestList.add(
            JourneyRequest(
                from = from,
                to = to,
                date = date,
                time = time,
                timeIs = timeIs,
                accessibilityPref = AccessibilityPreference.NO_REQUIREMENTS,
                mode = ModePreference.cyclingOnly(),
                cyclePref = "allTheWay",
                bikeProf = "moderate",
                routePreference = routePreference,
                routeBetweenEntrances = true
            )
        )

        if (mode != ModePreference.walkingAndCyclingOnly()) {
            when (accessibility) {
                AccessibilityPreference.STEP_FREE_TO_VEHICLE,
                AccessibilityPreference.STEP_FREE_TO_PLATFORM -> {
                    val userDefinedRequest = JourneyRequest(
                        from = from,
                        to = to,
                        date = date,
                        time = time,
                        timeIs = timeIs,
                        accessibilityPref = accessibility,
                        mode = modeWithReplacementBus,
                        routePreference = routePreference,
                        cyclePref = null,
                        bikeProf = null,
                        routeBetweenEntrances = true
                    )
                    requestList.add(userDefinedRequest)
                    // BUS is checked on the widened modes, which only gained REPLACEMENT_BUS, so
                    // this follows whether the user picked BUS.
                    if (modeWithReplacementBus.modes.contains(ModePreference.Mode.BUS)) {
                        requestList.add(userDefinedRequest.withBusOnly())
                    }
                }
                AccessibilityPreference.NO_REQUIREMENTS,
                AccessibilityPreference.USE_ESCALATORS,
                AccessibilityPreference.USE_STAIRS -> {
                    val userDefinedRequest = JourneyRequest(
                        from = from,
                        to = to,
                        date = date,
                        time = time,
                        timeIs = timeIs,
                        accessibilityPref = accessibility,
                        mode = modeWithReplacementBus,
                        routePreference = routePreference,
                        cyclePref = null,
                        bikeProf = null,
                        routeBetweenEntrances = true
                    )
                    // For these non-step-free choices, a second request with the same modes but
                    // STEP_FREE_TO_PLATFORM is added next to the user's own.
                    val labelledRequest = JourneyRequest(
                        from = from,
                        to = to,
                        date = date,
                        time = time,
                        timeIs = timeIs,
                        accessibilityPref = AccessibilityPreference.STEP_FREE_TO_PLATFORM,
                        mode = modeWithReplacementBus,
                        routePreference = routePreference,
                        cyclePref = null,
                        bikeProf = null,
                        routeBetweenEntrances = true
                    )

                    requestList.add(userDefinedRequest)
                    requestList.add(labelledRequest)
                    if (modeWithReplacementBus.modes.contains(ModePreference.Mode.BUS)) {
                        requestList.add(userDefinedRequest.withBusOnly())
                    }
                }
                else -> {
                    //Nothing
                }
            }
        }

        return requestList
    }

    private suspend fun planRequest(
        request: JourneyRequest,
        accessibilityPreference: AccessibilityPreference
    ): JourneyPlannerResultState {
        // Requests that report themselves empty are never sent to the repository.
        if (request.isEmpty()) {
            return JourneyPlannerResultState.EmptyResult
        }
        return try {
            val itineraryPlan = journeyPlannerRepository.planJourneys(request)
            // A plan with zero journeys is reported as EmptyResult, the same as an empty request.
            if (itineraryPlan.journeys.isEmpty()) {
                JourneyPlannerResultState.EmptyResult
            } else {

                // The type is chosen by exact equality with the preset factories, checked in
                // order. Any other mode set, such as the user's widened modes, gets NO_MODE.
                val modeType = when {
                    request.mode == ModePreference.walkingOnly() -> JourneyRequestModeType.WALK
                    request.mode == ModePreference.cyclingOnly() -> JourneyRequestModeType.CYCLE
                    request.mode == ModePreference.busOnly() -> JourneyRequestModeType.BUS
                    else -> JourneyRequestModeType.NO_MODE
                }

                val journeys =
                    toJourneys(itineraryPlan, request, modeType, accessibilityPreference)

                JourneyPlannerResultState.Journey(journeys)
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            JourneyPlannerResultState.Error(throwable)
        }
    }

    /**
     * It returns one state per built request, in list order. For example, no requirements with BUS
     * selected yields walk, cycle, user, step-free and bus-only, in that order.
     */
    suspend fun searchJourneys(
        from: String,
        to: String,
        date: String,
        time: String,
        timeIs: String,
        mode: ModePreference,
        accessibility: AccessibilityPreference,
        routePreference: RoutePreference
    ): List<JourneyPlannerResultState> =
        withContext(ioDispatcher) {

            val requestList =
                buildRequestList(from, to, mode, accessibility, routePreference, date, time, timeIs)

            // Every request is started with async before any is awaited. awaitAll then returns the
            // results in the order of requestList.
            requestList.map { request ->
                async { planRequest(request, accessibility) }
            }.awaitAll()
        }

    companion object {
        const val MAX_PARALLEL_REQUESTS = 8
    }
}
