/*
 * Declares the Retrofit endpoint that fetches one bus line by id, sending the subscription key as
 * a request header.
 */
package uk.gov.valbelix.tflgo.services.busline

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import io.reactivex.Single
import uk.gov.valbelix.tflgo.entities.busline.BusLine

interface BusLineApi {

    @GET("mock/busbasedata/line/id/{id}")
    fun getBusLine(
        @Header("Ocp-Apim-Subscription-Key") subscriptionKey: String,
        @Path("id") id: String
    ): Single<BusLine>
}
