package uk.gov.valbelix.tflgo.services.journeyplanning

import j7.a_2
import j7.o_2

interface JourneyPlanningApi {

    /**
     * Both endpoints take the same parameters body and return RawJourneyResponse.
     */
    @o_2("v2/journeyplanner")
    suspend fun requestJourneyDirectionsV2(@a_2 params: RawJourneyPostParameters): RawJourneyResponse

    /**
     * Proxied journey results request.
     */
    @o_2("proxy/JourneyResults")
    suspend fun requestJourneyDirectionsProxy(@a_2 params: RawJourneyPostParameters): RawJourneyResponse

}
