/*
 * Retrofit endpoints for search and place lookup; both search versions return the same response
 * shape, and each call yields a single RxJava result.
 */
package uk.gov.valbelix.tflgo.services.search

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path

interface SearchApi {
    @GET("v2/search/{query}")
    fun searchV2(@Path("query") query: String): Single<RawSearchResponse>

    @GET("geocode/{placeId}")
    fun placeDetails(@Path("placeId") placeId: String): Single<RawPlaceDetailsResponse>

    @GET("v3/search/{query}")
    fun searchV3(@Path("query") query: String): Single<RawSearchResponse>
}
