/*
 * Retrofit interface with two suspending POST calls, one direct and one proxied. Both send the
 * same journey parameters as the request body and return a raw journey response.
 */
package uk.gov.valbelix.tflgo.services.journeyplanning

import retrofit2.http.Body
import retrofit2.http.POST

interface JourneyPlanningApi {

    @POST("v2/journeyplanner")
    suspend fun requestJourneyDirectionsV2(@Body params: RawJourneyPostParameters): RawJourneyResponse

    /**
     * Proxied journey results request.
     */
    @POST("proxy/JourneyResults")
    suspend fun requestJourneyDirectionsProxy(@Body params: RawJourneyPostParameters): RawJourneyResponse

}
