/*
 * Declares a single Retrofit GET that fetches raw route data for one direction, delivered as a
 * Single.
 */
package uk.gov.valbelix.tflgo.services.selvobex

import retrofit2.http.GET
import retrofit2.http.Path
import io.reactivex.Single

interface SelvoBexApi {
  @GET("route/{busRoute}/{direction}")
  fun getSelvoBex(
    @Path("busRoute") busRoute: String,
    @Path("direction") direction: String
  ): Single<RawSelvoBexResponse>
}
