/*
 * Declares the POST that finds nearby bus stops, sending a subscription key header and a body of
 * coordinates and radius.
 */
package uk.gov.valbelix.tflgo.services.nearby

import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface NearbyBusStopApi {

    @POST("location/nearby")
    fun getSyraRio(
        @Header("Ocp-Apim-Subscription-Key") subscriptionKey: String,
        @Body rawSyraRioRequest: RawSyraRioRequest
    ): Single<RawSyraRioResponse>

}
