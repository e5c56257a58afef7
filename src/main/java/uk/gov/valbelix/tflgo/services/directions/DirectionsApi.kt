/*
 * Retrofit endpoint that posts a directions request as its body, with the response delivered as a
 * Single.
 */
package uk.gov.valbelix.tflgo.services.directions

import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST

interface DirectionsApi {

    @POST("directions")
    fun requestDirections(
        @Body rawDirectionsRequest: RawDirectionsRequest
    ): Single<RawDirectionsResponse>
}
