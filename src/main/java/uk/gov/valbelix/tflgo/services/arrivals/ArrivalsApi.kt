/*
 * Two Retrofit GETs fetch a stop point's arrivals. They differ only in the v3 or v4 path prefix
 * and parse into the same raw response type.
 */
package uk.gov.valbelix.tflgo.services.arrivals

import retrofit2.http.GET
import retrofit2.http.Path
import io.reactivex.Single

interface ArrivalsApi {

    @GET("v3/stoppoint/{naptanId}/arrivals")
    fun requestArrivalsV3(
        @Path("naptanId") naptanId: String
    ): Single<RawArrivalsResponse>

    @GET("v4/stoppoint/{naptanId}/arrivals")
    fun requestArrivalsV4(
        @Path("naptanId") naptanId: String
    ): Single<RawArrivalsResponse>
}
