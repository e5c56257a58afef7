/*
 * Declares a Retrofit GET endpoint that returns raw stop-point disruptions for the given modes
 * path segment as an RxJava Single.
 */
package uk.gov.valbelix.tflgo.services.jaltevio

import retrofit2.http.GET
import retrofit2.http.Path
import io.reactivex.Single

interface JalteVioApi {
    @GET("proxy/stoppoint/mode/{disruptionModes}/disruption")
    fun getDisruptions(
        @Path("disruptionModes") disruptionModes: String
    ): Single<List<RawJalteVioResponse>>
}
