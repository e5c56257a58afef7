/*
 * Translates a JourneyRequest into an ItineraryRequest and passes it to JourneyPlanningService.
 * The API version is chosen on every call rather than once at construction. planJourneys calls
 * resolveVersion before building the request, so whether group lines are loaded at that moment
 * decides the version for that call.
 */
package app.journey

import app.map.render.MapDataSource
import uk.gov.valbelix.tflgo.entities.journeys.ItineraryRequest
import uk.gov.valbelix.tflgo.entities.journeys.ItineraryTimeOption
import uk.gov.valbelix.tflgo.entities.journeys.ModePreference
import uk.gov.valbelix.tflgo.model.response.journeyplanner.JourneyRequest
import uk.gov.valbelix.tflgo.services.journeyplanning.JourneyPlanningService

/**
 * Thin wrapper around [JourneyPlanningService] that resolves the API
 * version at call-time.
 *
 * Version selection:
 * 1. V2 — when [MapDataSource.areGroupLinesLoaded] is true.
 * 2. Proxy — otherwise.
 */
public class JourneyPlannerRepository(
    private val journeyPlanningService: JourneyPlanningService,
    private val mapDataSource: MapDataSource
) {
    /**
     * Reads mapDataSource.areGroupLinesLoaded fresh each time, so the same repository can use
     * Proxy for one call and V2 for a later one.
     */
    private fun resolveVersion(): JourneyPlanningService.Version {
        return if (mapDataSource.areGroupLinesLoaded) JourneyPlanningService.Version.V2 else JourneyPlanningService.Version.Proxy
    }

    suspend fun planJourneys(
        request: JourneyRequest
    ): uk.gov.valbelix.tflgo.entities.journeys.ItineraryPlan {
        val version = resolveVersion()

        val itineraryRequest = ItineraryRequest(
            from = request.from,
            to = request.to,
            date = request.date,
            time = request.time,
            itineraryTimeOption = if (request.timeIs == "departing") {
                // Only the exact string "departing" selects DEPARTING; any other value, including
                // "Departing" with a capital, falls through to ARRIVING.
                ItineraryTimeOption.DEPARTING
            } else {
                ItineraryTimeOption.ARRIVING
            },
            accessibilityPreference = request.accessibilityPref,
            modePreference = ModePreference(request.mode.modes.toSet()),
            routePreference = request.routePreference,
            cyclePref = request.cyclePref,
            bikeProf = request.bikeProf,
            routeBetweenEntrances = request.routeBetweenEntrances,
            includeAlternativeRoutes = request.includeAlternativeRoutes
        )

        return journeyPlanningService.getPossibleJourneys(version, itineraryRequest)
    }

}
