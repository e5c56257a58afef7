/*
 * Turns an ItineraryRequest into RawJourneyPostParameters and sends them through one of two
 * JourneyPlanningApi endpoints, chosen by Version. It then hands the raw response and the same
 * parameters to JourneyPlannerDataMapper to produce an ItineraryPlan. getPossibleJourneys is a
 * suspend function, so it must be called from a coroutine.
 */
package uk.gov.valbelix.tflgo.services.journeyplanning

import uk.gov.valbelix.tflgo.entities.journeys.ItineraryPlan
import uk.gov.valbelix.tflgo.entities.journeys.ItineraryRequest
import uk.gov.valbelix.tflgo.entities.journeys.ItineraryTimeOption

class JourneyPlanningService(
    private val journeyPlanningApi: JourneyPlanningApi,
    private val journeyPlannerDataMapper: JourneyPlannerDataMapper
) {

    enum class Version { Proxy, V2 }

    companion object {
        const val DEPARTING = "departing"
        const val ARRIVING = "arriving"
    }

    /**
     * Any time option other than ItineraryTimeOption.DEPARTING is sent as "arriving".
     */
    private fun convertTimeOptionParameter(itineraryRequest: ItineraryRequest) =
        if (itineraryRequest.itineraryTimeOption == ItineraryTimeOption.DEPARTING) DEPARTING else ARRIVING

    suspend fun getPossibleJourneys(
        version: Version,
        itineraryRequest: ItineraryRequest
    ): ItineraryPlan {


        val rawJourneyPostParameters = RawJourneyPostParameters(
            from = itineraryRequest.from,
            to = itineraryRequest.to,
            date = itineraryRequest.date,
            time = itineraryRequest.time,
            timeIs = convertTimeOptionParameter(itineraryRequest),
            accessibilityPreference = itineraryRequest.accessibilityPreference.value,
            mode = itineraryRequest.modePreference.modes.joinToString(transform = { it.value.id }),
            journeyPreference = itineraryRequest.routePreference.value,
            cyclePreference = itineraryRequest.cyclePref,
            bikeProficiency = itineraryRequest.bikeProf,
            routeBetweenEntrances = itineraryRequest.routeBetweenEntrances,
            includeAlternativeRoutes = itineraryRequest.includeAlternativeRoutes
        )

        val rawRequest = when (version) {
            Version.Proxy -> this.journeyPlanningApi.requestJourneyDirectionsProxy(
                params = rawJourneyPostParameters
            )

            Version.V2 -> this.journeyPlanningApi.requestJourneyDirectionsV2(
                params = rawJourneyPostParameters
            )
        }

        // The mapper receives the parameters that were sent as well as the response.
        return journeyPlannerDataMapper.map(
            rawRequest,
            rawJourneyPostParameters
        )
    }
}
