/*
 * Declares Retrofit endpoints that fetch station static data from two versioned paths. Each sends
 * the given ETag in If-None-Match and returns the full Response wrapped in an RxJava Single.
 */
package uk.gov.valbelix.tflgo.services.stationinformation

import retrofit2.Response

import retrofit2.http.GET
import retrofit2.http.Header

import io.reactivex.Single
import uk.gov.valbelix.tflgo.stationinformation.RawStationDataResponse

interface StationInformationApi {

    @GET("v4/stations")
    fun requestStationStaticDataV4(
        @Header("If-None-Match") eTag: String,
    ): Single<Response<RawStationDataResponse>>

    @GET("v5/stations")
    fun requestStationStaticDataV5(
        @Header("If-None-Match") eTag: String,
    ): Single<Response<RawStationDataResponse>>
}
