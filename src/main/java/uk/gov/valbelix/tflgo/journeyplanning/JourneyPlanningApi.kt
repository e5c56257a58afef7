/*
 * Retrofit definition of the journey results request, returned as an RxJava Observable of the raw
 * response.
 */
package uk.gov.valbelix.tflgo.journeyplanning

import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface JourneyPlanningApi {

    /**
     * from and to fill the path, and optional query parameters left null are left out of the
     * request by Retrofit.
     */
    @GET("proxy/JourneyResults/{from}/to/{to}")
    fun requestJourneyDirections(
            @Path("from") from: String,
            @Path("to") to: String,
            @Query("date") date: String,
            @Query("time") departureTime: String,
            @Query("timels") timels: String,
            @Query("accessibilityPreference") accessibilityPreference: String? = null,
            @Query("mode") mode: String? = null,
            @Query("cyclePreference") cyclePreference: String? = null,
            @Query("bikeProficiency") bikeProficiency: String? = null
    ): Observable<RawJourneyResponse>

}
